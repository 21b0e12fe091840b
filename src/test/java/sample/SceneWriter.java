package sample;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import app.engine2.ResourceUtil;

/**
 * Writes the scene file SceneManager reads (slot count, music and sound, tile size, scene type,
 * extra offsets, then one zone per scene: each entry an id, a type and its values) and each
 * scene's config (its map size). Scene 0 and scene 1 each hold start points (type -1: x, y,
 * facing) and actors (x, y, facing, body width and height).
 */
public final class SceneWriter {

	public static void write(File dir) throws IOException {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file(dir, ResourceUtil.appendPrefix(new StringBuilder()))));
		out.writeInt(2); // party slots
		out.writeInt(-1); // music: none
		out.writeInt(-1); // sound: none
		out.writeShort(16); // tile size
		out.writeByte(0); // scene type
		out.writeByte(0);
		out.writeShort(0);
		out.writeShort(0);
		out.writeShort(2); // extra offsets
		out.writeShort(8);
		out.writeShort(-8);
		out.writeShort(0);
		out.writeShort(2); // zones: scene 0, scene 1
		zone(out, new short[][] { { 0, -1, 40, 60, 1 }, { 1, -1, 200, 120, 3 }, { 10, 1, 100, 100, 0, 16, 32 },
				{ 11, 2, 150, 80, 2, 16, 16 }, { 12, 2, 300, 200, 0, 16, 16 } });
		zone(out, new short[][] { { 0, -1, 30, 30, 1 }, { 20, 2, 64, 64, 3, 16, 16 }, { 21, 5, 400, 300, 0 } });
		out.close();
		config(dir, 0, 640, 480);
		config(dir, 1, 800, 600);
	}

	/** Each entry: id, type, then its values. */
	private static void zone(DataOutputStream out, short[][] entries) throws IOException {
		out.writeShort(entries.length);
		for (short[] e : entries) {
			out.writeShort(e[0]);
			out.writeByte(e[1]);
			out.writeByte(e.length - 2);
			for (int i = 2; i < e.length; i++) {
				out.writeShort(e[i]);
			}
		}
	}

	private static void config(File dir, int sceneId, int width, int height) throws IOException {
		Properties p = new Properties();
		p.setProperty("width", "" + width);
		p.setProperty("height", "" + height);
		OutputStream out = new FileOutputStream(file(dir, ResourceUtil.appendIntTag(new StringBuilder(), sceneId)));
		p.store(out, null);
		out.close();
	}

	private static File file(File dir, CharSequence name) {
		File f = new File(dir, name.toString());
		f.getParentFile().mkdirs();
		return f;
	}
}
