package game.item;

import java.io.DataInputStream;

/******************************************************************************
*
* 音乐条目: the sound file of an index
*
*****************************************************************************/
public final class ItemEntry implements Readable {
	/** 名称文字ID */
	private int nameId;
	/** 音乐文件名 */
	private String fileId;

	/**
	 * Constructor
	 * @param gameData GameData
	 */
	protected ItemEntry (GameData gameData) {
	}

	/**
	 * @see {@link Readable#read(DataInputStream)}
	 */
	@Override
	public Readable read (DataInputStream stream) throws Exception {
		nameId = stream.readInt();
		fileId = stream.readUTF();
		return this;
	}

	/**
	 * @return 音乐文件名, which GameData wraps as a name after tags 6 and 10
	 */
	public String getFileId() {
		return fileId;
	}

	/**
	 * @see {@link Readable#dispose()}
	 */
	@Override
	public void dispose() {
		fileId = null;
	}
}
