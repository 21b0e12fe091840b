/*
 * Holds one material record read from a stream: read takes the name text ID, then the animation
 * group index, and returns this; dispose has nothing to free.
 */
package game.item;

import java.io.DataInputStream;

/******************************************************************************
*
* 素材数据
*
*****************************************************************************/
public final class MaterialData implements Readable {
	/** 名称文字ID */
	private int nameId;
	/** 素材动画组序号 */
	private short animationIndex;

	/**
	 * Constructor
	 * @param gameData GameData
	 */
	protected MaterialData (GameData gameData) {
	}

	/**
	 * @see {@link Readable#read(DataInputStream)}
	 */
	@Override
	public Readable read (DataInputStream stream) throws Exception {
		// The order must match the file: a four-byte int name ID, then a two-byte short index, six
		// bytes in all.
		nameId = stream.readInt();
		animationIndex = stream.readShort();
		return this;
	}

	/**
	 * @return 素材动画组序号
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
