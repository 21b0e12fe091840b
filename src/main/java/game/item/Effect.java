/*
 * Reads animation effects from a stream. readArray takes a byte count, then each effect's group
 * index and in-group animation index as two shorts; the getters return them.
 */
package game.item;

import java.io.DataInputStream;

/******************************************************************************
*
* 状态施放的动画
*
*****************************************************************************/
public final class Effect {
	/** 动画组序号 */
	private short groupIndex;
	/** 组内动画序号 */
	private short animationIndex;

	/**
	 * @return the effects listed after a byte count
	 */
	public static Effect [] readArray (DataInputStream stream) throws Exception {
		// The count is one signed byte; a count of 0 gives an empty array and reads nothing more.
		Effect [] effects = new Effect [stream.readByte()];

		for (int i = 0; i < effects.length; i++) {
			effects[i] = new Effect();
			effects[i].groupIndex = stream.readShort();
			effects[i].animationIndex = stream.readShort();
		}

		return effects;
	}

	/**
	 * @return 动画组序号
	 */
	public short getGroupIndex() {
		return groupIndex;
	}

	/**
	 * @return 组内动画序号
	 */
	public short getAnimationIndex() {
		return animationIndex;
	}
}
