package app.text;

import app.engine2.ResourceUtil;

/**
 * The engine's own strings, read from the file named by suffix 14 as a text data file.
 */
public final class StringTable {

	public static String[] values;

	private StringTable() {
	}

	/**
	 * A missing file keeps the strings read before.
	 */
	public static void load() {
		String[] read = new TextLoader().load(ResourceUtil.tagSuffixes[14]);
		if (read != null) {
			values = read;
		}
	}
}
