/*
 * Holds one equipment entry read from a binary stream, plus the live EquipmentData instances made
 * from it. read fills the header, a PROPERTY_COUNT by 6 float table and a template EquipmentData,
 * then rebuilds the template's property values at level 0 from that table. create copies the
 * template, and addInstance registers a copy once. removeInstance, clearInstances, release and
 * dispose each dispose the tracked instances they drop.
 */
package game.item;

import java.io.DataInputStream;
import java.util.ArrayList;
import java.util.List;

public final class Equipment extends ItemData {
	private byte type;
	/**
	 * EquipmentData reads column 4 of a row as that property's minimum and column 5 as its
	 * maximum.
	 */
	private float[][] properties = new float[PropertyTable.PROPERTY_COUNT][6];
	private EquipmentData equipmentData = new EquipmentData(this, false);
	private short limitLevel;
	private int score;
	private int levelKey;

	public List<EquipmentData> instances = new ArrayList<EquipmentData>();

	protected Equipment(GameData gameData) {
		super(gameData);
	}

	@Override
	public Readable read(DataInputStream dis) throws Exception {
		super.read(dis);
		this.type = dis.readByte();
		this.limitLevel = dis.readShort();
		this.score = dis.readInt();
		// Type goes from bit 28, id from bit 16 and level in the low bits; e.g. type 1, id 5,
		// level 0 gives 0x10050000.
		levelKey = packKey(type, getId(), 0);
		for (int i = 0; i < properties.length; i++) {
			for (int j = 0; j < properties[i].length; j++) {
				properties[i][j] = dis.readFloat();
			}
		}

		// 读取静态数据,不需要检查null, constructor已经初始化过了
		equipmentData.read(dis);
		// 主要是拿出状态值
		equipmentData.applyLevel(0, properties, true);
		return this;
	}

	/** 删除实例 */
	public void removeInstance(EquipmentData source) {
		this.instances.remove(source);
		source.dispose();
	}

	public float[][] getProperties() {
		return properties;
	}

	/** 清空所有数据 */
	public void clearInstances() {
		for (EquipmentData instance : instances) {
			instance.dispose();
		}

		instances.clear();
	}

	/** 释放资源: the instances made from this equipment */
	public void release() {
		clearInstances();
	}

	/**
	 * The copy is not added to instances; callers register it with addInstance.
	 */
	public EquipmentData create() {
		return equipmentData.copy(properties);
	}

	@Override
	public void dispose() {
		super.dispose();
		properties = null;
		equipmentData.dispose();
		equipmentData = null;

		for (EquipmentData instance : instances) {
			instance.dispose();
		}

		instances.clear();
		instances = null;
	}

	public EquipmentData getEquipmentData() {
		return equipmentData;
	}

	public short getLimitLevel() {
		return limitLevel;
	}

	@Override
	public byte getItemType() {
		return 0;
	}

	public int[] getPropertyDatas() {
		return equipmentData.getPropertyDatas();
	}

	public int getScore() {
		return score;
	}

	public byte getType() {
		return type;
	}

	/**
	 * A source already in the list is refused with false.
	 */
	public boolean addInstance(EquipmentData source) {
		if (!this.instances.contains(source)) {
			return instances.add(source);
		} else {
			return false;
		}
	}

	private static int packKey(int equipmentType, int id, int level) {
		return ((equipmentType << 28) | (id << 16) | level);
	}
}
