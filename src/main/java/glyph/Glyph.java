package glyph;

import java.io.DataInputStream;
import java.io.IOException;

import app.engine2.Graphics;
import sprite.Sprite;

/**
 * One frame of a character: a region of a digit sprite, how far it moves the pen, and how many
 * extra draws it lasts.
 */
public class Glyph {
	private Sprite sprite;
	private short x, y, width, height;
	private short advance;
	private short frameCount;

	/** Layout: short sprite index, short x, y, width, height of the region, short advance, short frame count. */
	public Glyph(Sprite[] sprites, DataInputStream in) throws IOException {
		sprite = sprites[in.readShort()];
		x = in.readShort();
		y = in.readShort();
		width = in.readShort();
		height = in.readShort();
		advance = in.readShort();
		frameCount = in.readShort();
	}

	/** Draws the region with its top-left at x, y (mirrored in place); an unprepared sprite draws nothing. */
	public void draw(Graphics g, int x, int y, boolean mirrored, float scaleX, float scaleY) {
		if (sprite.getImage() != null) {
			g.drawTexture(sprite.getImage(), x, y, 0, 0, this.x, this.y, 0xFFFFFF, width, 0, 0, height,
					mirrored ? -scaleX : scaleX, scaleY, (byte) 255);
		}
	}

	public short getAdvance() {
		return advance;
	}

	public short getHeight() {
		return height;
	}

	public short getFrameCount() {
		return frameCount;
	}
}
