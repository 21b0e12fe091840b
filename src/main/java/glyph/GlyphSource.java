package glyph;

import java.io.DataInputStream;
import java.io.InputStream;

import app.engine2.ResourceUtil;
import sprite.Sprite;

/**
 * The glyph sets of the game and the sprites (image files) they cut their glyphs from.
 */
public class GlyphSource {
	private Sprite[] sprites = new Sprite[0];
	private GlyphSet[] sets = new GlyphSet[0];

	/**
	 * Layout: short sprite count, a UTF name per sprite (its file is dir + appendName(name)), short
	 * set count, then each set. A missing or bad file is printed and gives no sets.
	 */
	public static GlyphSource load(String path, String dir) {
		GlyphSource source = new GlyphSource();
		InputStream stream = ResourceUtil.openAssetStream(path);
		if (stream == null) {
			return source;
		}
		try {
			DataInputStream in = new DataInputStream(stream);
			Sprite[] sprites = new Sprite[in.readShort()];
			for (int i = 0; i < sprites.length; i++) {
				sprites[i] = new Sprite(ResourceUtil.appendName(new StringBuilder(dir), in.readUTF()).toString());
			}
			GlyphSet[] sets = new GlyphSet[in.readShort()];
			for (int i = 0; i < sets.length; i++) {
				sets[i] = new GlyphSet(sprites, in);
			}
			in.close();
			source.sprites = sprites;
			source.sets = sets;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return source;
	}

	public Sprite[] getDigitSprites() {
		return sprites;
	}

	public GlyphSet[] getGlyphSets() {
		return sets;
	}
}
