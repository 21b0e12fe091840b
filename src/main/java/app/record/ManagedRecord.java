package app.record;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import com.badlogic.gdx.utils.Disposable;

import app.engine.Engine;
import app.engine.GameEngine;
import app.engine2.RecordStore;

/**
 * A record kept in its own file of the record folder, one per game archive record id: "m", the
 * id and the file extension. It is read when made and again by reload (the engine reloads its
 * saveables when the archive record id changes); markChanged and save write it. A record found
 * missing or unreadable is written afresh, so that the values it starts with (UpdateRecord's player
 * id) are kept.
 */
public abstract class ManagedRecord implements Disposable {
	private boolean valid;

	public ManagedRecord() {
		GameEngine engine = Engine.getInstance();
		if (engine != null) {
			engine.addSaveable(this);
		}
		reload();
	}

	protected abstract String getFileExtension();

	public abstract void read(DataInputStream stream) throws Exception;

	public abstract void write(DataOutputStream stream) throws Exception;

	private File getFile() {
		GameEngine engine = Engine.getInstance();
		return new File(RecordStore.getRecordDir(), "m" + (engine != null ? engine.getGameArchiveRecordID() : 0) + getFileExtension());
	}

	/**
	 * Reads the record file; a record that is missing or cannot be read is not valid.
	 */
	public void reload() {
		valid = false;
		File file = getFile();
		if (file.exists()) {
			try {
				DataInputStream in = new DataInputStream(new FileInputStream(file));
				try {
					read(in);
					valid = true;
				} finally {
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (!isValid()) {
			save();
		}
	}

	public boolean isValid() {
		return valid;
	}

	public void markChanged() {
		save();
	}

	public void save() {
		try {
			File file = getFile();
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			try {
				write(out);
				valid = true;
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dispose() {
	}
}
