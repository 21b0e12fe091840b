/*
 * Read-only template data for a kind of equipment, filled by read in a fixed field order after the
 * parent's fields. The order is ids, level, flags, type, price, rarity and description ids, then a
 * PropertyTable and a LevelData array. Name and description text are looked up through the engine
 * each time they are requested. Property lookups delegate to the PropertyTable.
 */
package game.item;

import app.engine.Engine;
import java.io.DataInputStream;
import app.state.StateHelper;

public final class EquipmentTemplate extends ActionData {
	private int nameId;
	/** 排序Id */
	private int orderId;
	private short minLevel;
	private short flags;
	private byte type;
	private int price;
	private int rarity;
	private LevelData[] levels;
	private int briefDescriptionId;
	private int detailedDescriptionId;
	private PropertyTable propertyTable = new PropertyTable(true);

	protected EquipmentTemplate(GameData gameData) {
		super(gameData);
	}

	@Override
	public Readable read(DataInputStream dis) throws Exception {
		super.read(dis);
		nameId = dis.readInt();
		orderId = dis.readInt();
		minLevel = dis.readShort();
		flags = dis.readShort();
		type = dis.readByte();
		price = dis.readInt();
		rarity = dis.readInt();
		briefDescriptionId = dis.readInt();
		detailedDescriptionId = dis.readInt();
		propertyTable.read(dis);
		levels = LevelData.read(dis);
		return this;
	}

	public int getPrice() {
		return price;
	}

	public LevelData[] getLevels() {
		return levels;
	}

	public boolean isTradable() {
		// Tests flags against 2 through StateHelper.hasFlag.
		return StateHelper.hasFlag(flags, 2);
	}

	public byte getType() {
		return type;
	}

	public int getRarity() {
		return rarity;
	}

	@Override
	public void dispose() {
		// After this the property getters cannot be used, as the table is null.
		propertyTable.dispose();
		propertyTable = null;
		levels = null;
	}

	public String getBriefDescription() {
		return Engine.getInstance().getText(briefDescriptionId);
	}

	public String getDetailedDescription() {
		return Engine.getInstance().getText(detailedDescriptionId);
	}

	public String getName() {
		return Engine.getInstance().getText(nameId);
	}

	public int getOrderId() {
		return orderId;
	}

	public int getProperty(int index, int level) {
		return propertyTable.getProperty(index, level);
	}

	public boolean hasProperty(int index) {
		return propertyTable.hasProperty(index);
	}

	public short getMinLevel() {
		return minLevel;
	}

}
