package app.ui;

import app.engine2.Graphics;
import app.engine2.Image;

import ui.control.Widget;

/**
 * Shows an image, stretched to the box; a box with no image is filled with its colour.
 */
public class ImageBox extends Widget {

	private Image image;

	public ImageBox(int x, int y, int w, int h, Image image) {
		setBounds(x, y, w, h);
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	@Override
	protected void paintContent(Graphics g) {
		if (image != null) {
			g.drawTexture(image, getScreenX(), getScreenY(), 0, 0, 0, 0, 0xFFFFFF, image.getWidth(), 0, 0,
					image.getHeight(), (float) getWidth() / image.getWidth(), (float) getHeight() / image.getHeight(),
					(byte) 255);
		} else {
			g.setColor(color);
			g.fillRect(getScreenX(), getScreenY(), getWidth(), getHeight());
		}
	}
}
