package game.item;

import java.io.DataInputStream;

/******************************************************************************
*
* 固有属性表: one row of six floats per property
*
*****************************************************************************/
public class PropertyTable implements Readable {
	/** 属性的种类数 */
	public static final int PROPERTY_COUNT = 39;
	/** 属性行: 0 enabled flag, 1 base value, 2 growth per level, 3 growth per level squared, 4 minimum, 5 maximum */
	private float [][] rows = new float [PROPERTY_COUNT][];
	/** 是否只列出用到的属性 */
	private boolean sparse;

	/**
	 * @param sparse true when the table lists only the properties it uses, each after its index
	 */
	public PropertyTable (boolean sparse) {
		this.sparse = sparse;
	}

	/**
	 * @see {@link Readable#read(DataInputStream)}
	 */
	@Override
	public Readable read (DataInputStream stream) throws Exception {
		// A sparse table starts with a byte count, then each row follows its byte index. A full
		// table holds every row in index order.
		int count = sparse ? stream.readByte() : PROPERTY_COUNT;

		for (int i = 0; i < count; i++) {
			int index = sparse ? stream.readByte() : i;
			rows[index] = new float [6];

			for (int j = 0; j < 6; j++) {
				rows[index][j] = stream.readFloat();
			}
		}

		return this;
	}

	/**
	 * @return 是否有某种固有属性
	 */
	public boolean hasProperty (int index) {
		return rows[index] != null && isEnabled (rows[index]);
	}

	/**
	 * @return 某等级时的属性值, held between the row's minimum and maximum; 0 when absent
	 */
	public int getProperty (int index, int level) {
		if (!hasProperty (index)) {
			return 0;
		}

		float [] row = rows[index];
		return (int) Math.min (row[5], Math.max (row[4], computeValue (level, row)));
	}

	/**
	 * @see {@link Readable#dispose()}
	 */
	@Override
	public void dispose() {
		rows = null;
	}

	/**
	 * @return 属性行是否启用
	 */
	public static boolean isEnabled (float [] row) {
		return row[0] != 0;
	}

	/**
	 * @return 某等级时的属性值, not held within the minimum and maximum
	 */
	public static int computeValue (int level, float [] row) {
		return (int) (row[1] + row[2] * level + row[3] * level * level);
	}
}
