/*
 * Builds the UI form file as one big-endian stream: a short form count, then each form's header
 * followed directly by its own controls, so the count given to form must equal the number of
 * control calls after it. The stream is closed before the PNGs are drawn. Each image is named
 * through ResourceUtil.appendClassName with the same string a control's image field carries, and
 * takes that control's colour.
 */
package sample;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import app.engine2.ResourceUtil;

/**
 * Writes the UI form file UiManager reads (see its comment for the layout) and the placeholder
 * images of its image boxes: one solid shape each, in colours that tell them apart. Forms: 1 the
 * game's HUD (one control of each kind), 2 the non-interactive dialog, 3 the interactive dialog,
 * 4 the shop, 5 the loading form.
 */
public final class UiWriter {

	/**
	 * Only the number is stored: it is the first byte of each control record.
	 */
	static final byte LABEL = 0, IMAGE = 1, BAR = 2, TEXT = 3;

	private DataOutputStream out;

	public static void write(File dir) throws IOException {
		UiWriter w = new UiWriter();
		w.out = new DataOutputStream(new FileOutputStream(file(dir, ResourceUtil.appendSuffixTag(new StringBuilder()))));
		// Form count: it must match the five form calls below, or a reader would run past or stop
		// short.
		w.out.writeShort(5);
		// Form 1 covers the whole 480 by 800 screen and announces four controls, one of each kind,
		// which are the next four records.
		w.form("1", 0, 0, 480, 800, 0xFF000000, 4);
		w.control(LABEL, "title", 10, 10, 200, 30, 0xFFFFFFFF, 0, "Sample", "");
		w.control(IMAGE, "button", 380, 700, 80, 80, 0xFF00C000, 0, "", "button");
		// The bar is the only control that passes a second colour, a darker red beside its fill
		// 0xFFE00000; the others write 0.
		w.control(BAR, "hp", 10, 50, 200, 16, 0xFFE00000, 0xFF400000, "", "");
		w.control(TEXT, "info", 10, 80, 300, 60, 0xFFFFFF00, 0, "0", "");
		w.form("2", 20, 560, 440, 220, 0xFF202060, 5);
		w.control(LABEL, "name", 10, 10, 200, 30, 0xFFFFFF00, 0, "", "");
		w.control(TEXT, "text", 10, 50, 420, 100, 0xFFFFFFFF, 0, "", "");
		w.control(TEXT, "hint", 10, 160, 300, 40, 0xFFA0A0A0, 0, "", "");
		w.control(IMAGE, "face", 330, 10, 64, 64, 0xFFFFC000, 0, "", "face");
		w.control(IMAGE, "close", 390, 170, 40, 40, 0xFFFF0000, 0, "", "close");
		w.form("3", 20, 560, 440, 220, 0xFF206020, 2);
		w.control(TEXT, "text", 10, 10, 420, 150, 0xFFFFFFFF, 0, "", "");
		w.control(IMAGE, "prompt", 400, 180, 30, 30, 0xFFFFFFFF, 0, "", "prompt");
		// This form's own colour has alpha 0, so it is fully clear; its dimmer control carries the
		// half-transparent black 0x80000000, which the dimmer image repeats as alpha 128.
		w.form("4", 0, 0, 480, 800, 0x00000000, 2);
		w.control(IMAGE, "dimmer", 0, 0, 480, 800, 0x80000000, 0, "", "dimmer");
		w.control(IMAGE, "background", 40, 100, 400, 600, 0xFF4060FF, 0, "", "shop");
		w.form("5", 0, 0, 480, 800, 0xFF000000, 1);
		w.control(LABEL, "loading", 180, 380, 200, 40, 0xFFFFFFFF, 0, "Loading", "");
		w.out.close();
		// Colours match their controls: 0xFF00C000 is (0, 192, 0), and 0xFF4060FF is the shop's
		// (64, 96, 255).
		image(dir, "button", 80, 80, new Color(0, 192, 0), true);
		image(dir, "face", 64, 64, new Color(255, 192, 0), false);
		image(dir, "close", 40, 40, new Color(255, 0, 0), true);
		image(dir, "prompt", 30, 30, Color.WHITE, true);
		image(dir, "dimmer", 16, 16, new Color(0, 0, 0, 128), false);
		image(dir, "shop", 100, 150, new Color(64, 96, 255), false);
	}

	/**
	 * Writes the header only; the caller must follow it with exactly `controls` control records.
	 */
	private void form(String key, int x, int y, int w, int h, int color, int controls) throws IOException {
		out.writeUTF(key);
		out.writeShort(x);
		out.writeShort(y);
		out.writeShort(w);
		out.writeShort(h);
		out.writeInt(color);
		out.writeShort(controls);
	}

	/**
	 * Record layout: kind byte, name, four shorts for the box, two ARGB ints, then two UTF strings
	 * that are empty when unused.
	 */
	private void control(byte kind, String name, int x, int y, int w, int h, int color, int color2, String text,
			String image) throws IOException {
		out.writeByte(kind);
		out.writeUTF(name);
		out.writeShort(x);
		out.writeShort(y);
		out.writeShort(w);
		out.writeShort(h);
		out.writeInt(color);
		out.writeInt(color2);
		out.writeUTF(text);
		out.writeUTF(image);
	}

	/** A PNG of one solid shape, an oval or a rectangle, on a clear ground. */
	private static void image(File dir, String name, int w, int h, Color color, boolean oval) throws IOException {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		if (oval) {
			g.fillOval(0, 0, w, h);
		} else {
			g.fillRect(0, 0, w, h);
		}
		g.dispose();
		ImageIO.write(image, "png", file(dir, ResourceUtil.appendClassName(new StringBuilder(), name)));
	}

	private static File file(File dir, CharSequence name) {
		File f = new File(dir, name.toString());
		f.getParentFile().mkdirs();
		return f;
	}
}
