/*
 * Holds a recipe record: a name text id, a description id, a flag byte and a tag short, then three
 * short arrays that each start with a byte count. Getters exist only for the second and third
 * arrays.
 */
package game.item;

import java.io.DataInputStream;

/******************************************************************************
*
* 合成配方的详细信息
*
*****************************************************************************/
public final class RecipeData implements Readable {

	/** 名称索引 */
	private int nameId;
	/** 标记ID */
	private short tagId;
	/** 描述索引 */
	private int descriptionId;
	/** 合成标记 */
	private byte flag;
	/** 第一组物品的ID */
	private short [] firstIds;
	/** 第二组物品的ID */
	private short [] secondIds;
	/** 第三组物品的ID */
	private short [] thirdIds;

	/**
	 * Constructor
	 * @param gameData GameData
	 */
	protected RecipeData (GameData gameData) {
	}

	/**
	 * @see {@link Readable#read(DataInputStream)}
	 */
	@Override
	public Readable read (DataInputStream stream) throws Exception {
		nameId = stream.readInt();
		descriptionId = stream.readInt();
		flag = stream.readByte();
		// The tag is read after the flag, which is the stream's order rather than the order the
		// fields are declared in.
		tagId = stream.readShort();
		// Each group count is a signed byte, allowing up to 127 ids. A count of 2 reads two
		// shorts, or 4 bytes.
		byte length = stream.readByte();
		firstIds = new short [length];

		for (int i = 0; i < firstIds.length; i++) {
			firstIds [i] = stream.readShort();
		}

		length = stream.readByte();
		secondIds = new short [length];

		for (int i = 0; i < secondIds.length; i++) {
			secondIds [i] = stream.readShort();
		}

		length = stream.readByte();
		thirdIds = new short [length];

		for (int i = 0; i < thirdIds.length; i++) {
			thirdIds [i] = stream.readShort();
		}

		return this;
	}

	/**
	 * @see {@link Readable#dispose()}
	 */
	@Override
	public void dispose() {
		firstIds = null;
		secondIds = null;
		thirdIds = null;
	}

	/**
	 * @return 第三组物品的ID
	 */
	public short [] getThirdIds () {
		return thirdIds;
	}

	/**
	 * @return 第二组物品的ID
	 */
	public short [] getSecondIds () {
		return secondIds;
	}
}
