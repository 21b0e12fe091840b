package game.item;

import java.io.DataInputStream;

import app.state.StateHelper;

/******************************************************************************
*
* 物品的信息
*
*****************************************************************************/
public final class GoodsData extends ItemData {

	/** 固有属性的数值 */
	private int [] propertyValues;
	/** 位字段:
	* 1 - 是否可以使用
	* 2 - 是否可以售卖
	* 4 - 是否可以丢弃
	*/
	private short bitFlags;
	/** 物品的数量 */
	private int count;
	/** 使用者使用动画的ID */
	private short userAnimationId;
	/** 被使用者使用动画的ID */
	private short recipientAnimationId;
	/** 效果作用的对象 */
	private byte affectActor;
	/** 效果施加时间(对于固有数值属性) */
	private short affectTime;

	/**
	 * Constructor
	 * @param gameData GameData
	 */
	protected GoodsData (GameData gameData) {
		super (gameData);
		// Exactly 39 ints are always read for the properties, so this length fixes the record
		// layout.
		this.propertyValues = new int [PropertyTable.PROPERTY_COUNT];
	}

	/**
	 * @see {@link ItemData#getItemType()}
	 */
	@Override
	public byte getItemType() {
		// Type 1 matches the goods case when ItemData resolves packed references.
		return 1;
	}

	/**
	 * @return 使用操作是否允许
	 */
	public boolean canUse() {
		return StateHelper.hasFlag (bitFlags, 1);
	}

	/**
	 * @return 是否允许出售
	 */
	public boolean canSell() {
		return StateHelper.hasFlag (bitFlags, 2);
	}

	/**
	 * @return 是否允许丢弃
	 */
	public boolean canDrop() {
		return StateHelper.hasFlag (bitFlags, 4);
	}

	/**
	 * @return 使用物品的效果作用的对象类型
	 */
	public byte getAffectActor() {
		return affectActor;
	}

	/**
	 * @return 作用于数值属性的作用时间
	 */
	public short getAffectTime() {
		return affectTime;
	}

	/**
	 * @return 物品的数量
	 */
	public int getCount() {
		return this.count;
	}

	/**
	 * @return 固有属性表
	 */
	public int [] getPropertyDatas() {
		// This returns the internal array, so changes made by the caller affect this item.
		return this.propertyValues;
	}

	/**
	 * @return 被使用者的动画ID
	 */
	public short getRecipientAnimationID() {
		return this.recipientAnimationId;
	}

	/**
	 * @return 使用者的动画ID
	 */
	public short getUserAnimationID() {
		return this.userAnimationId;
	}

	/**
	 * @see {@link ActionData#read(DataInputStream)}
	 */
	@Override
	public Readable read (DataInputStream stream) throws Exception {
		// The ItemData fields are read first. The fields below follow in this exact order.
		super.read (stream);

		for (int i = 0; i < this.propertyValues.length; i++) {
			this.propertyValues[i] = stream.readInt();
		}

		this.bitFlags = stream.readShort();
		this.userAnimationId = stream.readShort();
		this.recipientAnimationId = stream.readShort();
		this.affectActor = stream.readByte();
		this.affectTime = stream.readShort();
		return this;
	}

	/**
	 * @see {@link ItemData#dispose()}
	 */
	@Override
	public void dispose() {
		super.dispose();
		this.propertyValues = null;
	}

	/**
	 * @param count 物品的数量,负数按0处理
	 * @see {@link #getCount()}
	 */
	public void setCount (int count) {
		// For example, -3 is stored as 0. Zero and positive counts are kept as given.
		this.count = count < 0 ? 0 : count;
	}
}
