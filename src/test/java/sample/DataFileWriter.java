package sample;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.engine2.ResourceUtil;

/**
 * Writes the sample game's data file (two or more records in every one of the sixteen tables, in
 * the order GameData and the record types read them), its text data and the engine's string table.
 * Every animation group index is 0.
 */
public final class DataFileWriter {

	/** Texts by id; the records below name them by these ids. */
	static final String[] TEXTS = { "Bronze Sword", "A plain sword.", "Iron Sword", "A heavy sword.", "Potion",
			"Heals a little.", "Ether", "Restores magic.", "Fire", "Ice", "Poison", "Haste", "Warrior", "Mage",
			"Use {4} x2", "Slime", "Bat", "Find the key", "Open the gate", "Sword recipe", "Potion recipe",
			"gold", "day" };

	private DataOutputStream out;

	public static void write(File dir) throws IOException {
		DataFileWriter w = new DataFileWriter();
		w.open(dir, ResourceUtil.appendDataFileName(new StringBuilder()));
		w.gameData();
		w.open(dir, ResourceUtil.appendTerminator(ResourceUtil.appendTag(new StringBuilder(), (byte) 3)));
		w.texts(TEXTS);
		String[] values = new String[50];
		for (int i = 0; i < values.length; i++) {
			values[i] = "String " + i;
		}
		w.open(dir, new StringBuilder(ResourceUtil.tagSuffixes[14]));
		w.texts(values);
		w.out.close();
	}

	private void open(File dir, CharSequence name) throws IOException {
		if (out != null) {
			out.close();
		}
		File file = new File(dir, name.toString());
		file.getParentFile().mkdirs();
		out = new DataOutputStream(new FileOutputStream(file));
	}

	private void texts(String[] texts) throws IOException {
		out.writeShort(texts.length);
		for (String text : texts) {
			out.writeUTF(text);
		}
	}

	/** Writes each value as the type of its boxed class: Byte, Short, Integer, Float or String. */
	private void w(Object... values) throws IOException {
		for (Object v : values) {
			if (v instanceof Byte) out.writeByte((Byte) v);
			else if (v instanceof Short) out.writeShort((Short) v);
			else if (v instanceof Integer) out.writeInt((Integer) v);
			else if (v instanceof Float) out.writeFloat((Float) v);
			else out.writeUTF((String) v);
		}
	}

	private static Byte b(int v) {
		return (byte) v;
	}

	private static Short s(int v) {
		return (short) v;
	}

	/** A property row: enabled, base, growth, growth squared, minimum, maximum. */
	private void row(float... r) throws IOException {
		for (int i = 0; i < 6; i++) {
			out.writeFloat(i < r.length ? r[i] : 0);
		}
	}

	/** A full table of 39 rows, row index holding r and the others zero. */
	private void rows(int index, float... r) throws IOException {
		for (int i = 0; i < 39; i++) {
			row(i == index ? r : new float[0]);
		}
	}

	/** ItemData: animation, id, name, order, brief, detail, price, one composition part, compose ids. */
	private void item(int id, int name, int price, int... composeIds) throws IOException {
		w(s(0), s(0), s(id), name, id, name + 1, name + 1, price, s(1), b(1), s(0), 2, s(0), s(composeIds.length));
		for (int c : composeIds) {
			w(c);
		}
	}

	private void gameData() throws IOException {
		// ratios, difficulty, mode, version, header animation, two tags, start scene
		w(b(1), b(2), b(3), b(1), b(0), 100, s(0), s(0), b(2), 1, 2, s(0));
		w(s(2), 17, 18, b(0), 18, 17, b(1)); // tasks
		w(s(4), 0, b(1), 10, 0, b(2), 20, 0, b(3), 30, 0, b(5), 50); // variables and their scopes
		w(s(2), s(0), s(0), 15, b(1), s(0), s(1), 16, b(2)); // actors
		w(s(2), 21, b(2), 1, 2, 22, b(0)); // text data
		w(s(2)); // skills: a sparse property table, then two levels
		for (int i = 0; i < 2; i++) {
			w(s(0), s(0), 8 + i, i, s(1), s(2 * i), b(0), 0, 1, 1, 1, b(1), b(2));
			row(1, 20, 5, 0, 0, 100);
			w(s(2), s(1), 0, s(2), 100);
		}
		w(s(2)); // equipment: property 0 grows 2 a level up to 20, custom data 7 and 8
		item(0, 0, 100, 0x00000001);
		w(b(1), s(10), 5);
		rows(0, 1, 10, 2, 0, 0, 20);
		w(s(0), s(2), 7, 8);
		item(1, 2, 250, 0x00010001);
		w(b(2), s(20), 9);
		rows(1, 1, 5, 1, 0, 0, 50);
		w(s(0), s(2), 0, 0);
		w(s(2)); // goods: flags 3 (use, sell) and 5 (use, drop)
		item(0, 4, 10, 0x00000000, 0x00010001);
		for (int i = 0; i < 39; i++) {
			w(i == 0 ? 30 : 0);
		}
		w(s(3), s(1), s(2), b(0), s(0));
		item(1, 6, 30);
		for (int i = 0; i < 39; i++) {
			w(0);
		}
		w(s(5), s(1), s(2), b(1), s(60));
		w(s(2)); // states: flags 2 (sell) and 6 (sell, drop); effects start 1, loop 2, end 0
		for (int i = 0; i < 2; i++) {
			w(s(0), s(0), 10 + i, i, s(2 + 4 * i), b(1), 300, -5, b(1), b(3));
			row(1, 4, 0, 0, 0, 10);
			w(b(1), s(3), s(1), b(2), s(3), s(2), s(3), s(3), b(0));
		}
		w(s(2), s(0), s(0), 8, s(0), s(1), 9); // actions
		w(s(2), b(1), s(1), s(99), s(1)); // heroes: the first has job 0, the second none
		rows(3, 1, 50, 10, 0, 0, 999);
		w(b(2), s(1), s(50), s(0));
		rows(3, 1, 40, 8, 0, 0, 999);
		w(s(2), 15, s(1), 5, 3, s(1), b(1), s(0), 1, 16, s(2), 8, 6, s(0)); // enemies
		w(s(2), 19, 1, b(1), s(0), b(1), s(0), b(2), s(1), s(2), b(0)); // recipes
		w(20, 5, b(0), s(1), b(1), s(1), b(0), b(1), s(0));
		w(s(2), 0, "bgm0", 0, "se1"); // sounds
		w(s(2), 12, s(0), 13, s(0)); // jobs
		w(s(2), 21, s(0), 22, s(0)); // materials
		w(s(2)); // costs: eight parts each
		for (int i = 0; i < 16; i++) {
			w(s(0), i);
		}
	}
}
