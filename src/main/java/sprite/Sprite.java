package sprite;

import app.engine2.Image;

/**
 * An image file of the game, read when SpriteHelper.prepare first needs it.
 */
public class Sprite {
	String path;
	Image image;

	public Sprite(String path) {
		this.path = path;
	}

	public Image getImage() {
		return image;
	}
}
