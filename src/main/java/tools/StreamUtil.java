package tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shared stream helper.
 */
public final class StreamUtil {
	private static final StreamUtil instance = new StreamUtil();

	private StreamUtil() {
	}

	public static StreamUtil getInstance() {
		return instance;
	}

	/**
	 * Reads the stream to its end and closes it. Returns null when reading fails.
	 */
	public byte[] readFully(InputStream stream) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = stream.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
			}
		}
	}
}
