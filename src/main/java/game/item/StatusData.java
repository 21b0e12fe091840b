/*
 * Holds one class record: read takes a name text ID, then an animation group index, and returns
 * this; only the index has a getter, and dispose has nothing to free.
 */
package game.item;

import java.io.DataInputStream;

/******************************************************************************
*
* 职业数据
*
*****************************************************************************/
public final class StatusData implements Readable {
	/** 名称文字ID */
	private int nameId;
	/** 职业动画组序号 */
	private short animationIndex;

	/**
	 * Constructor
	 * @param gameData GameData
	 */
	protected StatusData (GameData gameData) {
	}

	/**
	 * @see {@link Readable#read(DataInputStream)}
	 */
	@Override
	public Readable read (DataInputStream stream) throws Exception {
		// The stream layout is an int name ID followed by a short index, six bytes; reading them
		// in another order would shift every later record.
		nameId = stream.readInt();
		animationIndex = stream.readShort();
		return this;
	}

	/**
	 * @return 职业动画组序号
	 */
	public short getAnimationIndex() {
		return animationIndex;
	}

	/**
	 * @see {@link Readable#dispose()}
	 */
	@Override
	public void dispose() {
	}
}
