package app.text;

import java.io.DataInputStream;
import java.io.InputStream;

import app.engine2.ResourceUtil;

/**
 * Reads a text data file: a short count, then that many UTF strings, indexed by text id.
 */
public class TextLoader {

	/**
	 * @return the texts, or null when the file is missing; a file cut short keeps the texts read
	 *         before the fault and leaves the rest null
	 */
	public String[] load(String path) {
		InputStream stream = ResourceUtil.openAssetStream(path);
		if (stream == null) {
			return null;
		}
		String[] texts = null;
		DataInputStream input = new DataInputStream(stream);
		try {
			texts = new String[input.readShort()];
			for (int i = 0; i < texts.length; i++) {
				texts[i] = input.readUTF();
			}
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return texts;
	}
}
