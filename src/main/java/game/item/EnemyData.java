package game.item;

import java.io.DataInputStream;

/******************************************************************************
*
* 敌人数据
*
*****************************************************************************/
public final class EnemyData implements Readable {
	/** 名称文字ID */
	private int nameId;
	/** 等级 */
	private short level;
	/** 击败后的经验 */
	private int experience;
	/** 击败后的金钱 */
	private int money;
	/** 掉落的道具和数量 */
	private ItemCost [] drops;

	/**
	 * Constructor
	 * @param gameData GameData
	 */
	protected EnemyData (GameData gameData) {
	}

	/**
	 * @see {@link Readable#read(DataInputStream)}
	 */
	@Override
	public Readable read (DataInputStream stream) throws Exception {
		nameId = stream.readInt();
		level = stream.readShort();
		experience = stream.readInt();
		money = stream.readInt();
		// The drops follow as a short count of item costs.
		drops = new ItemCost [stream.readShort()];

		for (int i = 0; i < drops.length; i++) {
			drops[i] = new ItemCost();
			drops[i].load (stream);
		}

		return this;
	}

	/**
	 * @see {@link Readable#dispose()}
	 */
	@Override
	public void dispose() {
		drops = null;
	}
}
