package sample;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.engine2.ResourceUtil;

/**
 * Writes a whole game folder: its settings (the application key, whose characters 8..23 name the
 * tag table, and the virtual screen size), the tag table, hs_main.js and each area's files. The
 * tag table's names are this generator's own; every file name is then taken from ResourceUtil's
 * naming methods. main(dir) writes the shipped sample game (src/main/assets/game by default).
 */
public final class SampleGame {
	public static final String KEY = "5a3e9c1f7b2d4e6a8c0f1e3d9a7b5c3d";
	public static final int WIDTH = 480, HEIGHT = 800;
	/** The sample's script, kept in the shipped game only (text: nothing generates it). */
	static final File SCRIPT = new File("src/main/assets/game/hs_main.js");

	public static void main(String[] args) throws IOException {
		write(new File(args.length > 0 ? args[0] : "src/main/assets/game"));
	}

	public static void write(File dir) throws IOException {
		dir.mkdirs();
		OutputStream out = new FileOutputStream(new File(dir, "game.properties"));
		out.write(("key=" + KEY + "\nwidth=" + WIDTH + "\nheight=" + HEIGHT + "\n").getBytes("UTF-8"));
		out.close();
		tagTable(new File(dir, KEY.substring(8, 24)));
		File script = new File(dir, "hs_main.js");
		if (!script.getCanonicalFile().equals(SCRIPT.getCanonicalFile())) {
			Files.copy(SCRIPT.toPath(), script.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		DataFileWriter.write(dir);
		SceneWriter.write(dir);
		ScriptWriter.write(dir);
		UiWriter.write(dir);
		MediaWriter.write(dir);
		NetWriter.write(dir);
	}

	public static void writeScript(File dir, String js) throws IOException {
		OutputStream out = new FileOutputStream(new File(dir, "hs_main.js"));
		out.write(js.getBytes("UTF-8"));
		out.close();
	}

	/** Writes the tag table in the order ResourceUtil reads it and makes it ResourceUtil's own. */
	private static void tagTable(File file) throws IOException {
		String[] prefixes = new String[16], open = new String[16], close = new String[16], suffixes = new String[17];
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		for (int i = 0; i < 16; i++) {
			prefixes[i] = i == 0 ? "game/" : "d" + i + "/";
			out.writeUTF(prefixes[i]);
		}
		for (int i = 0; i < 16; i++) {
			open[i] = "v" + i + "_";
			close[i] = ".b" + i;
			out.writeUTF(open[i]);
			out.writeUTF(close[i]);
		}
		for (int i = 0; i < 17; i++) {
			suffixes[i] = "f" + i + ".bin";
			out.writeUTF(suffixes[i]);
		}
		out.close();
		ResourceUtil.tagPrefixes = prefixes;
		ResourceUtil.openTags = open;
		ResourceUtil.closeTags = close;
		ResourceUtil.tagSuffixes = suffixes;
	}
}
