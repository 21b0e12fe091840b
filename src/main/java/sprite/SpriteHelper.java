package sprite;

import app.engine2.Image;
import app.engine2.ResourceUtil;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

/**
 * Reads the images of sprites and frame parts.
 */
public final class SpriteHelper {

	private SpriteHelper() {
	}

	/** Reads the image of each sprite that has none yet. */
	public static void prepare(Sprite[] sprites) {
		for (Sprite sprite : sprites) {
			if (sprite.image == null) {
				sprite.image = loadImage(sprite.path);
			}
		}
	}

	/** Returns null when the file is missing. */
	public static Image loadImage(String path) {
		byte[] bytes = ResourceUtil.readAssetBytes(path);
		if (bytes == null) {
			return null;
		}
		Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);
		Texture texture = new Texture(pixmap);
		pixmap.dispose();
		return new Image(texture);
	}
}
