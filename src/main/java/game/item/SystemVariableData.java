package game.item;

import java.io.DataInputStream;

/******************************************************************************
*
* 系统变量
*
*****************************************************************************/
public final class SystemVariableData implements Readable {
	/** The scope whose variables are kept across every archive, in the super-variable record. */
	public static final byte SCOPE_SUPER = 3;
	/** 名称文字ID */
	private int nameId;
	/** 作用域: 1 and 4 reset on a new game, 2 and 5 on every load, 3 held by the super-variable record */
	private byte scope;
	/** 初始值 */
	private int initialValue;
	/** 当前值 */
	private int value;

	/**
	 * Constructor
	 * @param gameData GameData
	 */
	protected SystemVariableData (GameData gameData) {
	}

	/**
	 * @see {@link Readable#read(DataInputStream)}
	 */
	@Override
	public Readable read (DataInputStream stream) throws Exception {
		nameId = stream.readInt();
		scope = stream.readByte();
		initialValue = stream.readInt();
		value = initialValue;
		return this;
	}

	/**
	 * @return 作用域
	 */
	public byte getScope() {
		return scope;
	}

	/**
	 * 恢复初始值
	 */
	public void reset() {
		value = initialValue;
	}

	/**
	 * @return 当前值
	 */
	public int getValue() {
		return value;
	}

	/**
	 * @param value 当前值
	 */
	public void setValue (int value) {
		this.value = value;
	}

	/**
	 * @see {@link Readable#dispose()}
	 */
	@Override
	public void dispose() {
	}
}
