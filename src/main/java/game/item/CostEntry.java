package game.item;

import java.io.DataInputStream;

/******************************************************************************
*
* 消耗表达式: eight parts, each an animation group and a value
*
*****************************************************************************/
public final class CostEntry implements Readable {
	/** 部件数 */
	public static final int PART_COUNT = 8;
	/** 各个部件 */
	private Part [] parts;

	/**
	 * Constructor
	 * @param gameData GameData
	 */
	protected CostEntry (GameData gameData) {
	}

	/**
	 * @see {@link Readable#read(DataInputStream)}
	 */
	@Override
	public Readable read (DataInputStream stream) throws Exception {
		// Always eight parts, with no count in the file.
		parts = new Part [PART_COUNT];

		for (int i = 0; i < PART_COUNT; i++) {
			parts[i] = new Part();
			parts[i].animationIndex = stream.readShort();
			parts[i].value = stream.readInt();
		}

		return this;
	}

	/**
	 * @return 第index个部件
	 */
	public Part getPart (int index) {
		return parts[index];
	}

	/**
	 * @see {@link Readable#dispose()}
	 */
	@Override
	public void dispose() {
		parts = null;
	}

	/** 消耗表达式的部件 */
	public static final class Part {
		/** 动画组序号 */
		private short animationIndex;
		/** 数值 */
		private int value;

		/**
		 * @return 动画组序号
		 */
		public short getAnimationIndex() {
			return animationIndex;
		}

		/**
		 * @return 数值
		 */
		public int getValue() {
			return value;
		}
	}
}
