/*
 * Per-instance state of an equipment item: a level, custom ints and integer property values
 * derived from the owning Equipment's float table. Changing the level through setLevel or addLevel
 * adds to each enabled property the difference between its computed values at the new and old
 * level. The result is capped at column 5. read and write use a short-prefixed binary layout, and
 * copy produces an instance with its own arrays.
 */
package game.item;

import app.state.GlobalFlags;
import base.Saveable;
import app.tick.Tickable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import com.badlogic.gdx.utils.Disposable;

public class EquipmentData implements Disposable, Tickable, Saveable {
	private Equipment equipment;

	/**属性*/
	private int[] propertyDatas;
	/**等级*/
	private short level;
	/**自定义数据*/
	private int[] customData;

	public EquipmentData(Equipment equipment, boolean init) {
		this.equipment = equipment;
		if (init) {
			propertyDatas = new int[PropertyTable.PROPERTY_COUNT];
		}
	}

	/**
	 * customData is sized by the first read only; later reads keep that array, e.g. an array of 3
	 * with 5 ints in the stream keeps 3 and discards 2. The property block is read only if
	 * propertyDatas is already allocated, with 32 entries unless GlobalFlags.count is at least 1,
	 * when a short count comes first.
	 */
	@Override
	public void read(DataInputStream dis) throws Exception {
		level = dis.readShort();

		short length = dis.readShort();
		if (customData == null) {
			customData = new int[length];
		}

		for (int i = 0; i < length; i++) {
			if (i < customData.length) {
				customData[i] = dis.readInt();
			} else {
				dis.readInt(); // 读出来,但不使用
			}
		}

		if (propertyDatas != null) {
			short proLength = 32;
			if (GlobalFlags.count>=1) {
				proLength = dis.readShort();
			}
			for (int i = 0; i < proLength; i++) {
				propertyDatas[i] = dis.readInt();
			}
		}
	}

	/**
	 * With init true the array is rebuilt and each enabled property gets its value at the new
	 * level. Otherwise it gains the change, e.g. 10 at the old level and 15 at the new turns a
	 * stored 12 into 17, then lowered to column 5 if above it.
	 */
	public void applyLevel(int level, float[][] properties, boolean init) {
		short oldLevel = this.level;
		this.level = (short) level;
		if (init == true) {
			this.propertyDatas = new int[PropertyTable.PROPERTY_COUNT];
		}
		for (int i = 0; i < propertyDatas.length; i++) {
			if (PropertyTable.isEnabled(properties[i])) {
				int delta = PropertyTable.computeValue(level, properties[i]) - (init ? 0 : PropertyTable.computeValue(oldLevel, properties[i]));
				propertyDatas[i] += delta;
				// 不能大于最大值
				if (propertyDatas[i] > properties[i][5]) {
					propertyDatas[i] = (int) properties[i][5];
				}
			}
		}
	}

	public void addLevel(short amount) {
		// 当前等级
		int curLevel = getLevel();
		// 更新等级
		setLevel((short) (curLevel + amount));
	}

	@Override
	public void dispose() {
		customData = null;
		propertyDatas = null;
	}

	public int getCustomData(int index) {
		return customData[index];
	}

	public Equipment getEquipment() {
		return equipment;
	}

	public short getLevel() {
		return level;
	}

	public int getMaxValue(int key) {
		return (int) equipment.getProperties()[key][5];
	}

	public int getMinValue(int key) {
		return (int) equipment.getProperties()[key][4];
	}

	/**
	 * Computed from the table on each call and clamped to columns 4 and 5; e.g. with bounds 5 and
	 * 50 a computed 60 gives 50.
	 */
	public int getProperty(int key, int level) {
		int temp = PropertyTable.computeValue(level, equipment.getProperties()[key]);

		temp = Math.max(getMinValue(key), temp);
		temp = Math.min(getMaxValue(key), temp);
		return temp;
	}

	public int[] getPropertyDatas() {
		return propertyDatas;
	}

	@Override
	public void write(DataOutputStream dos) throws Exception {
		dos.writeShort(level);
		dos.writeShort(customData.length);
		for (int i = 0; i < customData.length; i++) {
			dos.writeInt(customData[i]);
		}

		if (propertyDatas != null) {
			dos.writeShort(propertyDatas.length);
			for (int i = 0; i < propertyDatas.length; i++) {
				dos.writeInt(propertyDatas[i]);
			}
		}
	}

	/** @param value 设备自定义数据 */
	public void setCustomData(int index, int value) {
		customData[index] = value;
	}

	public void setLevel(short level) {
		this.applyLevel(level, equipment.getProperties(), false);
	}

	public byte getItemType() {
		return 0;
	}

	/**
	 * Needs customData and propertyDatas already set.
	 */
	public EquipmentData copy(float[][] properties) {
		EquipmentData equipmentData = new EquipmentData(equipment, true);
		equipmentData.level = this.level;
		equipmentData.customData = new int[this.customData.length];
		System.arraycopy(this.customData, 0, equipmentData.customData, 0, this.customData.length);
		System.arraycopy(this.propertyDatas, 0, equipmentData.propertyDatas, 0, this.propertyDatas.length);
		return equipmentData;
	}
}
