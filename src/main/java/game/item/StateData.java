/*
 * Holds a state record. After the inherited two animation shorts it reads the name id, order,
 * flags, type, duration and value, then a PropertyTable and three Effect arrays for start, loop
 * and end. Flag 2 marks a state as sellable, and property lookups are passed to the table.
 */
package game.item;

import java.io.DataInputStream;

import app.state.StateHelper;

/******************************************************************************
*
* 角色状态类
*
*****************************************************************************/
public class StateData extends ActionData {

	/** 名称文字ID */
	private int nameId;
	/** 该状态在数据库中的目录顺序 */
	private int orderId;
	/** 位字段:
	* 2 - 是否可以出售
	* 4 - 是否可以丢弃
	*/
	private short bitFlags;
	/** 状态的类型 */
	private byte type;
	/** 状态的持续时间 */
	private int duration;
	/** 变化的数值 */
	private int value;
	/** 固有属性列表 */
	private PropertyTable properties;
	/** 状态初始化时施放的动画列表 */
	private Effect [] startEffects;
	/** 状态循环时施放的动画列表 */
	private Effect [] loopEffects;
	/** 状态消失时施放的动画列表 */
	private Effect [] endEffects;

	/**
	 * Constructor
	 * @param gameData GameData
	 */
	protected StateData (GameData gameData) {
		super (gameData);
		// The property table must exist before read, which fills it in place.
		properties = new PropertyTable (true);
	}

	/**
	 * @see {@link ActionData#read(DataInputStream)}
	 */
	@Override
	public Readable read (DataInputStream stream) throws Exception {
		// The superclass's group and animation shorts must be consumed first.
		super.read (stream);
		nameId = stream.readInt();
		orderId = stream.readInt();
		bitFlags = stream.readShort();
		type = stream.readByte();
		duration = stream.readInt();
		value = stream.readInt();
		properties.read (stream);
		// The three arrays are read back to back in start, loop, end order.
		startEffects = Effect.readArray (stream);
		loopEffects = Effect.readArray (stream);
		endEffects = Effect.readArray (stream);
		return this;
	}

	/**
	 * @return 该状态变化的数值
	 */
	public int getValue() {
		return value;
	}

	/**
	 * @return 该状态的类型
	 */
	public byte getType() {
		return type;
	}

	/**
	 * @return 该状态的持续时间
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * @return 该状态循环时施放动画列表
	 */
	public Effect [] getLoopEffects() {
		return loopEffects;
	}

	/**
	 * @return 该状态是否不可丢弃
	 */
	public boolean isNotDroppable() {
		// This returns true when bit 4 is clear. Flags 6 give false and flags 2 give true.
		return !StateHelper.hasFlag (bitFlags, 4);
	}

	/**
	 * @return 该状态是否可以出售
	 */
	public boolean canSell() {
		return StateHelper.hasFlag (bitFlags, 2);
	}

	/**
	 * @return 该状态结束时施放动画列表
	 */
	public Effect [] getEndEffects() {
		return endEffects;
	}

	/**
	 * @see {@link ActionData#dispose()}
	 */
	@Override
	public void dispose() {
		properties.dispose();
		properties = null;
		startEffects = null;
		loopEffects = null;
		this.endEffects = null;
	}

	/**
	 * @return 该状态的目录顺序
	 */
	public int getOrderId() {
		return orderId;
	}

	/**
	 * @return 固有属性表中对应的数值
	 */
	public int getProperty (int index, int level) {
		return properties.getProperty (index, level);
	}

	/**
	 * @return 是否有某种固有属性类型
	 */
	public boolean hasProperty (int index) {
		return properties.hasProperty (index);
	}

	/**
	 * @return 该状态初始化时施放的动画列表
	 */
	public Effect [] getStartEffects() {
		return startEffects;
	}
}
