/*
 * Wraps a libGDX texture region as a drawable picture whose size is the region's size; dispose
 * frees the texture beneath it.
 */
package app.engine2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

/**
 * A drawable picture: a region of a libGDX texture.
 */
public class Image implements Disposable {
	private TextureRegion region;

	public Image(TextureRegion region) {
		this.region = region;
	}

	public Image(Texture texture) {
		this(new TextureRegion(texture));
	}

	public TextureRegion getRegion() {
		return region;
	}

	public int getWidth() {
		return region.getRegionWidth();
	}

	public int getHeight() {
		return region.getRegionHeight();
	}

	@Override
	public void dispose() {
		// The whole texture is disposed, not just the region, and nulling the region makes a
		// second dispose do nothing.
		if (region != null) {
			region.getTexture().dispose();
			region = null;
		}
	}
}
