/*
 * Wraps libGDX bitmap fonts in the engine's Font interface and keeps every loaded font in one
 * static array. loadFonts reads a count and then that many font records from an asset stream. Each
 * record gives a font file name and the pixel size the font was drawn at. readFont locates the
 * file, builds the libGDX font and applies the configured texture filter to its pages. setSize
 * turns a requested size into a scale against that base size, and setOrigin multiplies its factors
 * by the same scale.
 */
package app.engine2;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapFont implements Font {
	/**
	 * Null until loadFonts succeeds and again after disposeAll, so getFont and getFontAt fail in
	 * between; indexes follow the order of records in the stream.
	 */
	private static BitmapFont[] fonts;

	private com.badlogic.gdx.graphics.g2d.GlyphLayout glyphs;
	private com.badlogic.gdx.graphics.g2d.BitmapFont gdxFont;
	private int baseSize, lastSize;
	private float scale;

	private BitmapFont() {

	}

	public static Font getFont() {
		return fonts[0];
	}

	public static void loadFonts(String extPath) {
		try {
			// A null stream leaves fonts as it was; any exception is printed and swallowed, which
			// can leave the array partly filled.
			InputStream fontData = ResourceUtil.openAssetStream(ResourceUtil.appendNewline(new StringBuilder()).toString());
			if (fontData != null) {
				DataInputStream fin = new DataInputStream(fontData);
				short nfonts = fin.readShort();
				fonts = new BitmapFont[nfonts];
				for (int i = 0; i < nfonts; i++) {
					fonts[i] = new BitmapFont();
					fonts[i].readFont(fin, extPath);
				}
				fin.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Font getFontAt(int index) {
		return fonts[index];
	}

	private void readFont(DataInputStream is, String extPath) throws IOException {
		glyphs = new com.badlogic.gdx.graphics.g2d.GlyphLayout();
		StringBuilder sb = new StringBuilder();
		String filename = is.readUTF();
		baseSize = is.readByte();
		sb = ResourceUtil.appendTag(sb, (byte)1);
		sb.append(extPath).append("/").append(filename);		
		String assetName = sb.toString();
		// insert changes sb itself, so assetName must be taken first; sb now holds the app
		// directory followed by the asset name.
		String fullPath = sb.insert(0, ResourceUtil.getAppDir()).toString();
		// try the app directory first, then the assets, then both again without the sub path
		com.badlogic.gdx.files.FileHandle file = com.badlogic.gdx.Gdx.files.absolute(fullPath);
		if (!file.exists()) {
			file = com.badlogic.gdx.Gdx.files.internal(assetName);
			if (!file.exists()) {
				// Empties sb so the short name is built again with the same tag prefix but without
				// extPath.
				sb.delete(0, sb.length());
				String shortName = ResourceUtil.appendTag(sb, (byte) 1).append(filename).toString();
				String shortPath = ResourceUtil.getAppDir() + shortName;
				file = com.badlogic.gdx.Gdx.files.absolute(shortPath);
				if (!file.exists()) {
					file = com.badlogic.gdx.Gdx.files.internal(shortName);
				}
			}
		}
		// If none of the four candidates exists, the last internal handle is passed on as it is.
		gdxFont = new com.badlogic.gdx.graphics.g2d.BitmapFont(file);
		gdxFont.setUseIntegerPositions(false);
		com.badlogic.gdx.utils.Array<com.badlogic.gdx.graphics.g2d.TextureRegion> regions = gdxFont.getRegions();
		com.badlogic.gdx.graphics.Texture.TextureFilter filter = RenderConfig.getTextureFilter();
		for (com.badlogic.gdx.graphics.g2d.TextureRegion region : regions) {
			region.getTexture().setFilter(filter, filter);
		}
	}

	public static void disposeAll() {
		if (fonts != null) {
			for (int i = 0; i < fonts.length; i++) {
				fonts[i].dispose();
				fonts[i] = null;
			}
			fonts = null;
		}
	}

	@Override
	public int measureWidth(CharSequence value) {
		// The libGDX width is a float cut to int, so 37.8 pixels reports 37.
		glyphs.setText(gdxFont, value);
		return (int) glyphs.width;
	}

	@Override
	public void dispose() {
		glyphs = null;
		if (gdxFont != null) {
			gdxFont.dispose();
			gdxFont = null;
		}
	}

	@Override
	public int getHeight() {
		return (int) gdxFont.getLineHeight();
	}

	@Override
	public int getWidth() {
		return (int) gdxFont.getSpaceXadvance();
	}

	@Override
	public void setOrigin(float x, float y) {
		// The factors are relative to the current size scale: with scale 1.5, setOrigin(2, 1) sets
		// the libGDX scale to 3 by 1.5, whereas setScale applies its values directly.
		x *= scale;
		y *= scale;
		gdxFont.getData().setScale(x, y);
	}

	@Override
	public void setSize(int fontSize) {
		if (lastSize != fontSize) {
			// With base size 16, setSize(24) gives scale 1.5; asking for 24 again skips the work
			// through lastSize.
			scale = (float) fontSize / baseSize;
			gdxFont.getData().setScale(scale, scale);
			lastSize = fontSize;
		}
	}

	@Override
	public void setScale(float x, float y) {
		gdxFont.getData().setScale(x, y);
	}

	public com.badlogic.gdx.graphics.g2d.BitmapFont getGdxFont() {
		return gdxFont;
	}
}
