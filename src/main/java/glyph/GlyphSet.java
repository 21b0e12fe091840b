package glyph;

import java.io.DataInputStream;
import java.io.IOException;

import sprite.Sprite;

/**
 * A font of NumberDrawer: strips 0..9 are the digits (or 96 strips from the space character for
 * text), and a set of 12 or more strips has the percent glyph's frames in its last strip.
 */
public class GlyphSet {
	private GlyphStrip[] strips;

	/** Layout: short strip count, then each strip. */
	public GlyphSet(Sprite[] sprites, DataInputStream in) throws IOException {
		strips = new GlyphStrip[in.readShort()];
		for (int i = 0; i < strips.length; i++) {
			strips[i] = new GlyphStrip(sprites, in);
		}
	}

	public GlyphStrip[] getStrips() {
		return strips;
	}
}
