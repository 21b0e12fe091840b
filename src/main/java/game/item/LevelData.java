package game.item;

import java.io.DataInputStream;

/******************************************************************************
*
* 等级数据: the level and the experience it needs
*
*****************************************************************************/
public final class LevelData {
	/** 等级 */
	private short level;
	/** 需要的经验 */
	private int experience;

	/**
	 * @return the levels listed after a short count
	 */
	public static LevelData [] read (DataInputStream stream) throws Exception {
		LevelData [] levels = new LevelData [stream.readShort()];

		for (int i = 0; i < levels.length; i++) {
			levels[i] = new LevelData();
			levels[i].level = stream.readShort();
			levels[i].experience = stream.readInt();
		}

		return levels;
	}
}
