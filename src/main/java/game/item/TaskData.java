/*
 * Holds one task record: read takes the name and description text IDs and the task state,
 * returning this; only the state has a getter.
 */
package game.item;

import java.io.DataInputStream;

/******************************************************************************
*
* 任务数据
*
*****************************************************************************/
public final class TaskData implements Readable {
	/** 名称文字ID */
	private int nameId;
	/** 描述文字ID */
	private int descriptionId;
	/** 任务状态 */
	private byte state;

	/**
	 * Constructor
	 * @param gameData GameData
	 */
	protected TaskData (GameData gameData) {
	}

	/**
	 * @see {@link Readable#read(DataInputStream)}
	 */
	@Override
	public Readable read (DataInputStream stream) throws Exception {
		// Layout is two ints then one byte, nine bytes per record, read in exactly this order.
		nameId = stream.readInt();
		descriptionId = stream.readInt();
		state = stream.readByte();
		return this;
	}

	/**
	 * @return 任务状态
	 */
	public byte getState() {
		// Returns the state as read from the stream; nothing in this class changes it afterwards.
		return state;
	}

	/**
	 * @see {@link Readable#dispose()}
	 */
	@Override
	public void dispose() {
	}
}
