/*
 * Base for equipment and goods records. After the inherited two animation shorts it reads the item
 * id, text ids, order and price, then two cost arrays each prefixed by a short count, then an
 * optional list of packed ints naming composable items. Name and description text is fetched from
 * the engine on each call, and getCanComposeItems turns the packed ints into records on its first
 * call.
 */
package game.item;

import java.io.DataInputStream;

import app.engine.Engine;

/**
* 道具的抽象类
*/
public abstract class ItemData extends ActionData {

	/** 道具名称文字ID */
	private int nameId;
	/** 道具ID */
	private short itemId;
	/** 道具的投放目录顺序 */
	private int orderId;
	/** 道具的简短描述文字ID */
	private int briefDescriptionId;
	/** 道具的详细描述文字ID */
	private int detailedDescriptionId;
	/** 道具的价格 */
	private int price;
	/** 道具可组合出的道具 */
	private ItemData[] canComposeItems;
	/** 道具可组合成的道具(高16位为道具类型,低16位为道具ID) */
	private int[] canComposeIds;
	/** 道具组合时需要的道具和数量 */
	private ItemCost[] compositionParts;
	/** 道具分解时可产生的道具和数量 */
	private ItemCost[] decompositionParts;
	protected GameData gameData;

	/**
	 * @param gameData GameData
	 */
	public ItemData (GameData gameData) {
		super (gameData);
		this.gameData = gameData;
	}

	/**
	 * @return 道具的类型(0:装备,1:物品)
	 */
	public abstract byte getItemType();

	/**
	 * @see {@link Readable#read(DataInputStream)}
	 */
	@Override
	public Readable read (DataInputStream stream) throws Exception {
		// The superclass's two shorts come first in each item record.
		super.read (stream);
		itemId = stream.readShort();
		nameId = stream.readInt();
		orderId = stream.readInt();
		briefDescriptionId = stream.readInt();
		detailedDescriptionId = stream.readInt();
		price = stream.readInt();

		int count = stream.readShort();

		compositionParts = new ItemCost[count];

		for (int i = 0; i < count; i++) {
			compositionParts[i] = new ItemCost();
			compositionParts[i].load (stream);
		}

		count = stream.readShort();
		decompositionParts = new ItemCost[count];

		for (int i = 0; i < count; i++) {
			decompositionParts[i] = new ItemCost();
			decompositionParts[i].load (stream);
		}

		count = stream.readShort();

		// A count of 0 leaves canComposeIds null, so getCanComposeItems then returns null rather
		// than an empty array.
		if (count > 0) {
			canComposeIds = new int[count];

			for (int i = 0; i < count; i++) {
				canComposeIds[i] = stream.readInt();
			}
		}

		return this;
	}

	/**
	 * @see {@link ActionData#dispose()}
	 */
	@Override
	public void dispose() {
		super.dispose();
		this.canComposeItems = null;
		this.canComposeIds = null;

		// dispose reads both cost arrays' lengths, so read must have run before it.
		for (int i = 0; i < this.compositionParts.length; i++) {
			this.compositionParts[i].dispose();
			this.compositionParts[i] = null;
		}

		for (int i = 0; i < this.decompositionParts.length; i++) {
			this.decompositionParts[i].dispose();
			this.decompositionParts[i] = null;
		}

		this.compositionParts = null;
		this.decompositionParts = null;
	}

	/**
	 * @return 道具的简短描述文字
	 */
	public String getBriefDescription() {
		return Engine.getGameEngine().getText (this.briefDescriptionId);
	}

	/**
	 * @return 可由本道具组合的道具列表
	 * @note 第一次访问时，载入并解析道具引用数据
	 */
	public ItemData[] getCanComposeItems() {
		if (this.canComposeItems == null && this.canComposeIds != null) {
			// Records are looked up through the engine's GameData, not the gameData field.
			GameData gameData = Engine.getGameEngine().getGameDataAddin();

			this.canComposeItems = new ItemData[this.canComposeIds.length];
			ItemData[] items = this.canComposeItems;

			for (int i = 0; i < items.length; i++) {
				// 前16位为道具类型,后16位为道具ID
				int value = this.canComposeIds[i];
				// The high 16 bits give the type and the low 16 bits the index. 0x00010005
				// resolves to getGoods(5) and 0x00000003 to getEquipment(3); any other type leaves
				// that slot null.
				short itemType = (short) ( (~0xffff & value) >> 16);
				short index = (short) (value & 0xffff);

				// 取得对应类型的数据
				switch (itemType) {
				// 装备
				case 0:
					items[i] = gameData.getEquipment (index);
					break;

				// 物品
				case 1:
					items[i] = gameData.getGoods (index);
					break;
				}
			}

			// With canComposeItems now set, later calls skip this block and return the same array.
			this.canComposeIds = null;
		}

		return this.canComposeItems;
	}

	/**
	 * @return 本道具组合时需要的道具和数量
	 */
	public ItemCost[] getCompositionParts() {
		return compositionParts;
	}

	/**
	 * @return 本道具分解时可产生的道具和数量
	 */
	public ItemCost[] getDecompositionParts() {
		return decompositionParts;
	}

	/**
	 * @return 道具的详细描述文字
	 */
	public String getDetailedDescription() {
		return Engine.getGameEngine().getText (this.detailedDescriptionId);
	}

	/**
	 * @return 本道具的ID
	 */
	public short getId() {
		return this.itemId;
	}

	/**
	 * @return 道具名称
	 */
	public String getName() {
		return Engine.getGameEngine().getText (this.nameId);
	}

	/**
	 * @return 道具的投放目录顺序
	 */
	public int getOrderId() {
		return this.orderId;
	}

	/**
	 * @return 道具的价格
	 */
	public int getPrice() {
		return price;
	}
}
