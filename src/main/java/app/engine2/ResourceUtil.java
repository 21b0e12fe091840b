/*
 * Provides static file and asset access for the engine and builds strings from four string tables
 * loaded at init. init stores the application and its asset manager, then fills the tables through
 * loadTagTable; release drops them, and a later init creates them again. Each append method adds
 * to the caller's StringBuilder and returns it for chaining. It adds a chosen prefix, an opening
 * and closing tag around a value, or a suffix entry, and skips any null entry. readAssetBytes and
 * readStreamBytes look in the app directory first and fall back to the packaged assets.
 */
package app.engine2;

import android.content.res.AssetManager;
import android.os.Environment;

import com.gamehost.runtime.platform.Application;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class ResourceUtil {
	private static Application app;
	private static String binDirectory;
	private static AssetManager assets;
	private static HashMap<byte[], String> assetCache;
	private static long lastTime;
	
	/**
	 * Indexed by tag byte 0 to 15; appendTag adds the entry, or nothing when it is null.
	 */
	public static String[] tagPrefixes = new String[16];

	/**
	 * Pairs by index with closeTags; an opening and closing pair wraps a single value.
	 */
	public static String[] openTags = new String[16];

	public static String[] closeTags = new String[16];

	/**
	 * Holds 17 entries, indexes 0 to 16, which the fixed-text helpers append directly after their
	 * prefix.
	 */
	public static String[] tagSuffixes = new String[17];

	public static StringBuilder appendClassName(StringBuilder b, String name) {
		// For example appendClassName(b, "Foo.bin") appends openTags[11], then "Foo", then
		// closeTags[11].
		return appendClosingTag(appendOpeningTag(b, (byte) 11).append(stripExtension(name)), (byte) 11);
	}
	public static StringBuilder appendIntValue(StringBuilder b, int v) {
		return appendClosingTag(appendOpeningTag(b, (byte) 1).append(v), (byte) 1);
	}
	public static StringBuilder appendDescriptor(StringBuilder b, String d) {
		return appendName(appendTag(b, (byte) 8), d);
	}
	public static File resolveAppFile(String filename) {
		return new File(getAppDir(), filename);
	}
	public static StringBuilder appendMethodName(StringBuilder b, String n) {
		return appendClosingTag(appendOpeningTag(b, (byte) 12).append(n), (byte) 12);
	}
	public static StringBuilder appendFieldType(StringBuilder b, String t) {
		return appendClosingTag(appendOpeningTag(b, (byte) 10).append(stripExtension(t)), (byte) 10);
	}
	public static StringBuilder appendLabel(StringBuilder b) {
		return appendTag(b, (byte) 1).append(tagSuffixes[15]);
	}
	public static StringBuilder appendSignature(StringBuilder b, String s) {
		return appendClosingTag(appendOpeningTag(b, (byte) 13).append(s), (byte) 13);
	}
	public static StringBuilder appendArrayLength(StringBuilder b, int length) {
		// The nesting runs outward to inward: prefix 6, prefix 14, opening tag 8, the length,
		// closing tag 8.
		return appendClosingTag(appendOpeningTag(appendTag(appendTag(b, (byte)6), (byte)14), (byte)8).append(length), (byte)8);
	}
	public static StringBuilder appendNewline(StringBuilder b) {
		return appendTag(b, (byte) 7).append(tagSuffixes[12]);
	}
	public static void deleteFile(String filename) {
		File f = resolveDataFile(filename);
		if (f.exists())
			f.delete();
	}
	
	public static StringBuilder appendShortValue(StringBuilder b, short value) {
		return appendClosingTag(appendOpeningTag(appendTag(appendTag(b, (byte)6), (byte)9), (byte)6).append(value), (byte)6);
	}
	public static StringBuilder appendIntLiteral(StringBuilder b, int v) {
    	return appendClosingTag(appendOpeningTag(b, (byte) 7).append(v), (byte) 7);
	}
	public static StringBuilder appendBlockEnd(StringBuilder b) {
    	return appendTag(b, (byte) 1).append(tagSuffixes[16]);
	}

	public static StringBuilder appendByteValue(StringBuilder b, int v) {
    	return appendClosingTag(appendOpeningTag(appendTag(b, (byte) 5), (byte) 3).append(v), (byte) 3);
	}

	public static InputStream openAssetStream(String filename) {
		byte[] bytes = readAssetBytes(filename);
		if (bytes != null)
			return new ByteArrayInputStream(bytes);
		return null;
	}

	public static StringBuilder appendTypeEnd(StringBuilder b) {
		return appendTag(b, (byte) 7).append(tagSuffixes[13]);
	}

	public static StringBuilder appendComma(StringBuilder b) {
		return appendTag(b, (byte) 4).append(tagSuffixes[3]);
	}

	/**
	 * tag must be 0 to 15 or the array lookup throws; before the table loads, entries are null and
	 * nothing is added.
	 */
	public static StringBuilder appendTag(StringBuilder b, byte tag) {
		String p = tagPrefixes[tag];
		if (p != null)
			b.append(p);
		return b;
	}

	public static StringBuilder appendSpace(StringBuilder b) {
		return appendTag(b, (byte) 7).append(tagSuffixes[11]);
	}

	public static StringBuilder appendOpenBrace(StringBuilder b) {
		return appendTag(appendTag(b, (byte) 6), (byte) 11).append(tagSuffixes[8]);
	}

	public static String getBinDirectory() {
		// Built once from external storage and the package name, then cached until release.
		if (binDirectory == null)
			binDirectory = Environment.getExternalStorageDirectory().toString() + "/samplestudio/bin/" + app.getPackageName() + "/";
		return binDirectory;
	}

	/**
	 * Cuts at the last dot, so "a.b.c" becomes "a.b" and ".cfg" becomes ""; null, empty and
	 * dotless names come back unchanged.
	 */
	public static String stripExtension(String name) {
		if (name != null && name.length() > 0) {
			int index = name.lastIndexOf('.');
			if (index > -1 && index < name.length())
				name = name.substring(0, index);
		}
		return name;
	}

	public static StringBuilder appendStringValue(StringBuilder b, String v) {
		return appendClosingTag(appendOpeningTag(appendTag(b, (byte)7), (byte)9).append(v), (byte)9);
	}

	public static String getAppDir() {
		return app.getAssetRoot();
	}

	/**
	 * Opens the app-directory file when it exists, otherwise the asset tagPrefixes[0] + filename;
	 * an error while opening the file also falls back to that asset. Returns null when neither
	 * opens.
	 */
	public static byte[] readAssetBytes(String filename) {
		InputStream stream = null;
		try {
			File f = resolveAppFile(filename);
			if (f.exists()) {
				stream = new FileInputStream(f);
			} else {
				try {
					stream = assets.open(tagPrefixes[0] + filename);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			try {
				stream = assets.open(tagPrefixes[0] + filename);
			} catch (IOException opEx) {
				opEx.printStackTrace();
			}
		}
		
		// The whole stream is read into memory, so callers get bytes and never a live stream.
		if (stream != null)
			return tools.StreamUtil.getInstance().readFully(stream);
		return null;
	}

	public static StringBuilder appendShortTag(StringBuilder b, short v) {
		return appendClosingTag(appendOpeningTag(b, (byte) 11).append(v), (byte) 11);
	}

	public static StringBuilder appendLongTag(StringBuilder b, int v) {
		return appendClosingTag(appendOpeningTag(appendTag(b, (byte) 6), (byte) 4).append(v), (byte) 4);
	}

	public static File resolveDataFile(String filename) {
		return new File(app.getLocalRoot(), filename);
	}


	/**
	 * Must run before any method that touches app or assets, for example getAppDir,
	 * resolveDataFile or the two readers.
	 */
	public static void init(Application app) {
		ResourceUtil.app = app;
		assets = app.getResources().getAssets();
		assetCache = new HashMap<byte[], String>();
		if (tagPrefixes == null) {
			// release nulled the tables: they are made again before the tag table fills them
			tagPrefixes = new String[16];
			openTags = new String[16];
			closeTags = new String[16];
			tagSuffixes = new String[17];
		}
		loadTagTable();
	}

	public static StringBuilder appendSuffixTag(StringBuilder b) {
		return appendTag(appendTag(b, (byte) 6), (byte) 10).append(tagSuffixes[7]);
	}

	/**
	 * Reads 16 prefixes, then 16 interleaved opening and closing pairs, then 17 suffixes, each as
	 * a modified-UTF string. A stream that ends early stops the load, and the remaining entries
	 * stay null.
	 */
	private static void loadTagTable() {
		String r = tools.AppInfo.key;
		if (r != null) {
			// Characters 8 to 23 of the key name the table file; this runs outside the try, so a
			// key shorter than 24 characters throws out of init.
			r = r.substring(8, 24);
			try {
				InputStream stream = openStream("", r);
				if (stream != null) {
					DataInputStream is = new DataInputStream(stream);
					int i = 0;
					for (i = 0; i < 16; i++) {
						tagPrefixes[i] = is.readUTF();
					}
					for (i = 0; i < 16; i++) {
						openTags[i] = is.readUTF();
						closeTags[i] = is.readUTF();
					}
					for (i = 0; i < 17; i++) {
						tagSuffixes[i] = is.readUTF();
					}
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static StringBuilder appendName(StringBuilder b, String s) {
		return appendClosingTag(appendOpeningTag(b, (byte) 2).append(s), (byte) 2);
	}

	/**
	 * Returns its second argument unchanged; the first is ignored.
	 */
	public static String passThrough(String s, String e) {
		return e;
	}

	public static void setTimestamp(long ts) {
		lastTime = ts;
	}

	public static StringBuilder appendColon(StringBuilder b) {
		return appendTag(appendTag(b, (byte) 6), (byte) 13).append(tagSuffixes[10]);
	}


	public static StringBuilder appendSeparator(StringBuilder b) {
		return appendTag(b, (byte) 5).append(tagSuffixes[5]);
	}

	/**
	 * Unlike readAssetBytes, the asset name here is extPath + filename, and a failure is printed
	 * without a second attempt.
	 */
	public static byte[] readStreamBytes(String extPath, String filename) {
		InputStream stream = null;
		try {
			File f = resolveAppFile(filename);
			if (f.exists()) {
				stream = new FileInputStream(f);
			} else {
				stream = assets.open(extPath + filename);
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		if (stream != null)
			return tools.StreamUtil.getInstance().readFully(stream);
		return null;
	}

	/**
	 * Requires closeTags to be loaded; after release the lookup throws NullPointerException.
	 */
	private static StringBuilder appendClosingTag(StringBuilder b, byte tag) {
		String s = closeTags[tag];
		if (s != null)
			b.append(s);
		return b;
	}

	public static StringBuilder appendParen(StringBuilder b) {
		return appendTag(appendTag(b, (byte) 6), (byte) 12).append(tagSuffixes[9]);
	}

	public static AssetManager getAssets2() {
		return assets;
	}

	public static StringBuilder appendTerminator(StringBuilder b) {
		// Appends suffix 2 alone, with no prefix.
		return b.append(tagSuffixes[2]);
	}

	public static StringBuilder appendDot(StringBuilder b) {
		return appendTag(b, (byte) 4).append(tagSuffixes[4]);
	}

	public static StringBuilder appendShortLiteral(StringBuilder b, short sv) {
		return appendClosingTag(appendOpeningTag(b, (byte) 10).append(sv), (byte) 10);
	}

	public static StringBuilder appendPathSep(StringBuilder b, String v) {
		return appendClosingTag(appendOpeningTag(b, (byte) 15).append(v), (byte) 15);
	}

	public static StringBuilder appendQuoted(StringBuilder b, String v) {
		return appendClosingTag(appendOpeningTag(b, (byte) 14).append(v), (byte) 14);
	}

	public static StringBuilder appendIndex(StringBuilder b, int i) {
		return appendClosingTag(appendOpeningTag(b, (byte) 0).append(i), (byte) 0);
	}

	/**
	 * init must run again before any append or file method; a second release without init between
	 * throws, because assetCache is already null.
	 */
	public static void release() {
		binDirectory = null;
		assetCache.clear();
		assetCache = null;
		tagSuffixes = null;
		tagPrefixes = null;
		openTags = null;
		closeTags = null;
	}

	public static InputStream openStream(String extPath, String filename) {
		byte[] bytes = readStreamBytes(extPath, filename);
		if (bytes != null)
			return new ByteArrayInputStream(bytes);
		return null;
	}

	/**
	 * The game data file: prefix 6, then suffix 0.
	 */
	public static StringBuilder appendDataFileName(StringBuilder b) {
		return appendTag(b, (byte) 6).append(tagSuffixes[0]);
	}

	public static StringBuilder appendPrefix(StringBuilder b) {
		return appendTag(b, (byte) 6).append(tagSuffixes[6]);
	}

	/**
	 * Checks openTags for null, so the opening half is skipped rather than throwing after release.
	 */
	private static StringBuilder appendOpeningTag(StringBuilder b, byte tag) {
		if (openTags != null) {
			String s = openTags[tag];
			if (s != null)
				b.append(s);
		}
		return b;
	}

	public static StringBuilder appendIntTag(StringBuilder b, int v) {
		return appendClosingTag(appendOpeningTag(appendTag(b, (byte) 6), (byte) 5).append(v), (byte) 5);
	}
}
