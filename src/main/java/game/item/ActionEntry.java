/*
 * Reads one action entry: the ActionData fields first, then an int for the name text id.
 */
package game.item;

import java.io.DataInputStream;

/******************************************************************************
*
* 动作数据
*
*****************************************************************************/
public final class ActionEntry extends ActionData {
	/** 名称文字ID */
	private int nameId;

	/**
	 * Constructor
	 * @param gameData GameData
	 */
	protected ActionEntry (GameData gameData) {
		super (gameData);
	}

	/**
	 * @see {@link ActionData#read(DataInputStream)}
	 */
	@Override
	public Readable read (DataInputStream stream) throws Exception {
		// The base fields come first in the stream; reading the name id before them would misread
		// both.
		super.read (stream);
		nameId = stream.readInt();
		return this;
	}
}
