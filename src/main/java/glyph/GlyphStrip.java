package glyph;

import java.io.DataInputStream;
import java.io.IOException;

import sprite.Sprite;

/**
 * The frames of one character of a glyph set.
 */
public class GlyphStrip {
	private Glyph[] glyphs;

	/** Layout: short glyph count, then each glyph. */
	public GlyphStrip(Sprite[] sprites, DataInputStream in) throws IOException {
		glyphs = new Glyph[in.readShort()];
		for (int i = 0; i < glyphs.length; i++) {
			glyphs[i] = new Glyph(sprites, in);
		}
	}

	public Glyph[] getGlyphs() {
		return glyphs;
	}
}
