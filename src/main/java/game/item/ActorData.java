package game.item;

import java.io.DataInputStream;

/******************************************************************************
*
* 角色描述
*
*****************************************************************************/
public final class ActorData extends ActionData {
	/** 名称文字ID */
	private int nameId;
	/** 角色类型 */
	private byte type;

	/**
	 * Constructor
	 * @param gameData GameData
	 */
	protected ActorData (GameData gameData) {
		super (gameData);
	}

	/**
	 * @see {@link ActionData#read(DataInputStream)}
	 */
	@Override
	public Readable read (DataInputStream stream) throws Exception {
		// The animation indices come first, then the name and the type.
		super.read (stream);
		nameId = stream.readInt();
		type = stream.readByte();
		return this;
	}
}
