/*
 * Performs HTTP GET and POST over HttpURLConnection. open sends the request and throws for any
 * status outside 200–299. readText drains the reply as trimmed UTF-8 text and disconnects.
 * download streams the body into a sibling ".part" file, which becomes the target only when the
 * received byte count matches the announced length.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP on HttpURLConnection: fetch a text, download a file (written whole or not at all) and post data.
 * A status other than 2xx is an IOException.
 */
public class Downloader {
	/** Hears a file download: its start, its bytes so far and its end. */
	public interface DownloadCallback {
		void onFileStart(String fileName);

		void onProgress(int current, int total);

		void onFileDone(File file);
	}

	/** Hears the server's answer to an upload or request: code 0 and its text, or code 1 and the error. */
	public interface UploadCallback {
		void onResult(int code, String response);
	}

	private static HttpURLConnection open(String url, byte[] body, String contentType) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setConnectTimeout(10000);
		c.setReadTimeout(20000);
		// A non-null body makes the request a POST; the body is written and closed before
		// getResponseCode, which sends the request.
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestMethod("POST");
			c.setRequestProperty("Content-Type", contentType);
			OutputStream out = c.getOutputStream();
			out.write(body);
			out.close();
		}
		int code = c.getResponseCode();
		// A status such as 304 or 404 disconnects and throws, so callers only ever read a 2xx
		// body.
		if (code < 200 || code > 299) {
			c.disconnect();
			throw new IOException("HTTP " + code + " " + url);
		}
		return c;
	}

	private static String readText(HttpURLConnection c) throws IOException {
		InputStream in = c.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return out.toString("UTF-8").trim();
		} finally {
			in.close();
			c.disconnect();
		}
	}

	public static String fetch(String url) throws IOException {
		return readText(open(url, null, null));
	}

	public static String post(String url, byte[] body, String contentType) throws IOException {
		return readText(open(url, body, contentType));
	}

	public static void download(String url, File target, DownloadCallback callback) throws IOException {
		if (callback != null)
			callback.onFileStart(target.getName());
		HttpURLConnection c = open(url, null, null);
		// The value is -1 when the server sends no length, and onProgress then gets -1 as its
		// total.
		int total = c.getContentLength();
		File part = new File(target.getPath() + ".part");
		if (target.getParentFile() != null)
			target.getParentFile().mkdirs();
		InputStream in = c.getInputStream();
		OutputStream out = new FileOutputStream(part);
		boolean whole = false;
		try {
			byte[] buf = new byte[8192];
			int n, done = 0;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				done += n;
				if (callback != null)
					callback.onProgress(done, total);
			}
			// With total 1000 and done 800 the download is short: the finally block deletes the
			// part file and an IOException follows. An unknown length (-1) accepts any count.
			whole = total < 0 || done == total;
		} finally {
			out.close();
			in.close();
			c.disconnect();
			if (!whole)
				part.delete();
		}
		if (!whole)
			throw new IOException("short download " + url);
		// If the first rename fails, any existing target is deleted and the rename is tried once
		// more before giving up.
		if (!part.renameTo(target)) {
			target.delete();
			if (!part.renameTo(target))
				throw new IOException("cannot write " + target);
		}
		if (callback != null)
			callback.onFileDone(target);
	}
}
