/*
 * Holds one hero's record. It reads the job id, the start and max levels and a one-based job
 * reference, then the inherited property table, and it resolves the job through the owning
 * GameData's job table.
 */
package game.item;

import java.io.DataInputStream;

/******************************************************************************
*
* 专属角色
*
*****************************************************************************/
public final class HeroData extends PropertyTable {
	/** 职业标记 */
	private byte jobId;
	/** 初始等级 */
	private short startLevel;
	/** 最大等级 */
	private short maxLevel;
	/** 职业表中的序号,-1为无职业 */
	private short jobIndex;
	private GameData gameData;

	/**
	 * Constructor
	 * @param gameData GameData
	 */
	protected HeroData (GameData gameData) {
		super (false);
		this.gameData = gameData;
	}

	/**
	 * @see {@link Readable#read(DataInputStream)}
	 */
	@Override
	public Readable read (DataInputStream stream) throws Exception {
		this.jobId = stream.readByte();
		this.startLevel = stream.readShort();
		this.maxLevel = stream.readShort();
		// The file stores the job reference one-based. A stored 0 becomes -1, so getJob returns
		// null; a stored 3 becomes index 2 in the job table.
		this.jobIndex = (short) (stream.readShort() - 1);
		super.read (stream);
		return this;
	}

	/**
	 * @see {@link PropertyTable#dispose()}
	 */
	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * @return 角色对应的职业
	 */
	public StatusData getJob () {
		if (jobIndex == -1) {
			return null;
		}

		return (StatusData) gameData.getStatusDatas () [jobIndex];
	}

	/**
	 * @return 角色对应的职业标记
	 */
	public byte getJobID () {
		return jobId;
	}

	/**
	 * @return 角色最大等级
	 */
	public short getMaxLevel () {
		return maxLevel;
	}

	/**
	 * @return 角色的初始等级
	 */
	public short getStartLevel () {
		return startLevel;
	}
}
