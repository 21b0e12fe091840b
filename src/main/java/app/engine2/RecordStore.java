/*
 * Stores numbered byte records as separate files in one directory under the application's save
 * root. Each path is the directory, then the record id, then a suffix. setRecordDir must run
 * before the first getInstance, because the constructor creates the directory from recordDir. The
 * single instance is shared, and each getInstance call replaces the suffix for every holder. reset
 * drops the instance and both path parts.
 */
package app.engine2;

import com.gamehost.runtime.platform.Application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class RecordStore {
	private static RecordStore instance;
	
	private static String recordDir, recordSuffix;

	private RecordStore() {
		ensureDir();
	}

	public static String getRecordDir() {
		return recordDir;
	}

	public static void setRecordDir(Application app) {
		recordDir = app.getSaveRoot() + "/record/";
	}

	private String recordPath(int recordId) {
		return new StringBuilder().append(recordDir).append(recordId).append(recordSuffix).toString();
	}

	public static void reset() {
		instance = null;
		recordSuffix = null;
		recordDir = null;
	}

	public static RecordStore getInstance(String suffix) {
		if (instance == null) {
			instance = new RecordStore();
		}
		// The suffix is static, so with suffix ".dat" record 3 maps to recordDir + "3.dat" for all
		// holders until the next getInstance.
		recordSuffix = suffix;
		return instance;
	}
	
	private static void ensureDir() {
		File dir = new File(recordDir);
		if (!dir.exists())
			dir.mkdirs();
	}

	public void deleteRecord(int recordId) throws Exception {
		File f = new File(recordPath(recordId));
		if (f.exists())
			f.delete();
	}

	public boolean hasRecord(int recordId) {
		return new File(recordPath(recordId)).exists();
	}
	
	/**
	 * Replaces a record as a whole: any old file is deleted, then only data[offset, offset +
	 * length) is written.
	 */
	public void writeRecord(int recordId, byte[] data, int offset, int length) throws Exception {
		File f = new File(recordPath(recordId));
		if (f.exists())
			f.delete();
		
		f.createNewFile();
		FileOutputStream fo = new FileOutputStream(f);
		try {
			fo.write(data, offset, length);
		} finally {
			fo.close();
		}
	}
	
	public byte[] readRecord(int recordId) throws Exception {
		File f = new File(recordPath(recordId));
		if (f.exists()) {
			FileInputStream fi = new FileInputStream(f);
			try {
				byte[] data = new byte[fi.available()];
				fi.read(data);
				return data;
			} finally {
				fi.close();
			}
		}
		// Null means no file for this id, which is not the same as an empty record; an empty
		// record reads as a zero-length array.
		return null;
	}

	public void close() {

	}

}
