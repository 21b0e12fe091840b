package game.item;

import java.io.DataInputStream;

import app.engine.Engine;

/******************************************************************************
*
* 文字描述及参数数据
*
*****************************************************************************/
public final class TextData implements Readable {

	/** 对应的描述文字索引 */
	private int descriptionId;
	/** 状态值 */
	private byte state;
	/** 参数 */
	private int [] values;

	/**
	 * Constructor
	 * @param gameData GameData
	 */
	protected TextData (GameData gameData) {
	}

	/**
	 * @see {@link Readable#dispose()}
	 */
	@Override
	public void dispose() {
		values = null;
	}

	/**
	 * @return 描述
	 */
	public String getDescription() {
		return Engine.getGameEngine().getText (this.descriptionId);
	}

	/**
	 * @return 参数
	 */
	public int [] getValues() {
		return values;
	}

	/**
	 * @see {@link Readable#read(DataInputStream)}
	 */
	@Override
	public Readable read (DataInputStream stream) throws Exception {
		// state is not part of the stream record. It stays 0 until setState is called.
		descriptionId = stream.readInt();

		// The length is a signed byte, so there are at most 127 values. A negative length throws.
		byte length = stream.readByte();

		values = new int [length];

		for (int i = 0; i < values.length; i++) {
			values[i] = stream.readInt();
		}


		return this;
	}

	/**
	 * @param state 状态值
	 * @see {@link #getState()}
	 */
	public void setState (int state) {
		// The value is truncated to a byte. For example, 300 is stored as 44, and 200 reads back
		// as -56.
		this.state = (byte) state;
	}

	/**
	 * @return 状态值
	 */
	public byte getState() {
		return state;
	}
}
