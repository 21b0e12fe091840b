package sample;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import app.engine2.ResourceUtil;

/**
 * Writes the sample game's media: the fonts table with its fonts (copies of the font inside
 * libGDX's jar under the table's names), the glyph file NumberDrawer's sets come from, animation
 * group 0 and image 0, a short sound and a music (silence), and a shader pair.
 */
public final class MediaWriter {

	/** The fonts of the table, each a copy of lsans-15 (base size 15). */
	static final String[] FONTS = { "ui.fnt", "title.fnt" };
	/** The sound files of the data file's sound table (GameData names them after tags 6 and 10). */
	static final String MUSIC = "bgm0", SOUND = "se1";
	/** The shader pair: ShaderLoader.loadShader(SHADER, SHADER). */
	static final String SHADER = "quad";
	/** Glyph sets: 0 digits, 1 digits and percent (12 strips), 2 text (96 strips from the space). */
	static final int GLYPH_W = 8, GLYPH_H = 16, PERCENT_W = 12;

	public static void write(File dir) throws IOException {
		fonts(dir);
		String res = ResourceUtil.appendTag(ResourceUtil.appendTag(new StringBuilder(), (byte) 6), (byte) 10).toString();
		glyphs(dir, res);
		for (String animDir : new String[] { res, ResourceUtil.tagPrefixes[3] }) {
			animations(file(dir, ResourceUtil.appendIndex(new StringBuilder(animDir), 0)));
			image(file(dir, ResourceUtil.appendIntValue(new StringBuilder(animDir), 0)), 16, 16, Color.ORANGE);
		}
		wav(file(dir, ResourceUtil.appendName(new StringBuilder(res), MUSIC)), 8000);
		wav(file(dir, ResourceUtil.appendName(new StringBuilder(res), SOUND)), 800);
		write(file(dir, ResourceUtil.appendSignature(new StringBuilder(), SHADER)), ("attribute vec2 a_position;\n"
				+ "attribute vec2 a_texCoord0;\nvarying vec2 v_texCoord;\nvoid main() {\n"
				+ "\tv_texCoord = a_texCoord0;\n\tgl_Position = vec4(a_position, 0.0, 1.0);\n}\n").getBytes("UTF-8"));
		write(file(dir, ResourceUtil.appendMethodName(new StringBuilder(), SHADER)), ("uniform sampler2D u_texture;\n"
				+ "uniform float u_alpha;\nvarying vec2 v_texCoord;\nvoid main() {\n"
				+ "\tgl_FragColor = texture2D(u_texture, v_texCoord) * u_alpha;\n}\n").getBytes("UTF-8"));
	}

	private static File file(File dir, CharSequence name) {
		File file = new File(dir, name.toString());
		file.getParentFile().mkdirs();
		return file;
	}

	private static void write(File file, byte[] bytes) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
	}

	private static byte[] resource(String name) throws IOException {
		InputStream in = MediaWriter.class.getClassLoader().getResourceAsStream(name);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	/** Table: short count, then a UTF file name and a byte base size each (BitmapFont.loadFonts). */
	private static void fonts(File dir) throws IOException {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file(dir, ResourceUtil.appendNewline(new StringBuilder()))));
		out.writeShort(FONTS.length);
		String fnt = new String(resource("com/badlogic/gdx/utils/lsans-15.fnt"), "UTF-8");
		byte[] png = resource("com/badlogic/gdx/utils/lsans-15.png");
		for (String name : FONTS) {
			out.writeUTF(name);
			out.writeByte(15);
			String page = ResourceUtil.stripExtension(name) + ".png";
			String path = ResourceUtil.appendTag(new StringBuilder(), (byte) 1).toString();
			write(file(dir, path + name), fnt.replace("lsans-15.png", page).getBytes("UTF-8"));
			write(file(dir, path + page), png);
		}
		out.close();
	}

	/**
	 * The glyph file (GlyphSource.load): one sprite, a strip of glyph cells, each strip a glyph of
	 * two frames (cell i and i + 1) lasting two draws each.
	 */
	private static void glyphs(File dir, String res) throws IOException {
		image(file(dir, ResourceUtil.appendName(new StringBuilder(res), "glyphs")), 97 * GLYPH_W + PERCENT_W, GLYPH_H, Color.WHITE);
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file(dir,
				ResourceUtil.appendTerminator(new StringBuilder(res)))));
		out.writeShort(1);
		out.writeUTF("glyphs");
		out.writeShort(3);
		int[] counts = { 10, 12, 96 };
		for (int count : counts) {
			out.writeShort(count);
			for (int i = 0; i < count; i++) {
				boolean percent = count == 12 && i == 11;
				out.writeShort(2);
				for (int f = 0; f < 2; f++) {
					out.writeShort(0);
					out.writeShort(percent ? 97 * GLYPH_W : (i + f) * GLYPH_W);
					out.writeShort(0);
					out.writeShort(percent ? PERCENT_W : GLYPH_W);
					out.writeShort(GLYPH_H);
					out.writeShort(percent ? PERCENT_W : GLYPH_W);
					out.writeShort(1);
				}
			}
		}
		out.close();
	}

	/**
	 * Animation group 0 (AnimationGroup): animation 0 moves 2 right and 1 up a frame over four
	 * frames, animation 1 stays over two; each frame shows image 0 and has flag = its index.
	 */
	private static void animations(File file) throws IOException {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		out.writeShort(2);
		int[][] offsets = { { 0, 0, 2, -1, 2, -1, 2, -1 }, { 0, 0, 0, 0 } };
		for (int[] o : offsets) {
			out.writeShort(o.length / 2);
			for (int f = 0; f < o.length / 2; f++) {
				out.writeShort(o[2 * f]);
				out.writeShort(o[2 * f + 1]);
				out.writeShort(f);
				out.writeShort(0);
				out.writeByte(1);
				out.writeShort(0);
				out.writeShort(-8);
				out.writeShort(-8);
			}
		}
		out.close();
	}

	private static void image(File file, int w, int h, Color color) throws IOException {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, w, h);
		g.dispose();
		ImageIO.write(image, "png", file);
	}

	/** A WAV file of silence: 8 kHz, mono, 8 bits. */
	private static void wav(File file, int samples) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeBytes("RIFF");
		out.writeInt(Integer.reverseBytes(36 + samples));
		out.writeBytes("WAVEfmt ");
		out.writeInt(Integer.reverseBytes(16));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeInt(Integer.reverseBytes(8000));
		out.writeInt(Integer.reverseBytes(8000));
		out.writeShort(Short.reverseBytes((short) 1));
		out.writeShort(Short.reverseBytes((short) 8));
		out.writeBytes("data");
		out.writeInt(Integer.reverseBytes(samples));
		for (int i = 0; i < samples; i++) {
			out.writeByte(128);
		}
		write(file, bytes.toByteArray());
	}
}
