/*
 * Holds one item cost entry, read by load as a byte type, a short item id and an int count.
 * ItemData reads arrays of these for composition and decomposition.
 */
package game.item;

import java.io.DataInputStream;

import app.tick.Tickable;

/******************************************************************************
*
* 物品的消耗信息
*
*****************************************************************************/
public class ItemCost implements Tickable{
	/** 种类[0:装备,1:物品] */
	private byte itemType;
	/** 道具ID */
	private short itemId;
	/** 所需要的道具数量 */
	private int itemCount;
	/**
	 * @return 消费的种类[0:装备,1:物品]
	 */
	public byte getItemType () {
		return itemType;
	}
	/**
	 * @return 消费的道具ID
	 */
	public short getItemID () {
		return itemId;
	}
	/**
	 * @return 消费的道具数量
	 */
	public int getItemCount () {
		return itemCount;
	}
	/**
	 * @see {@link app.tick.Tickable#load(DataInputStream)}
	 */
	@Override
	public void load (DataInputStream stream) throws Exception {
		// This read order fixes the entry's layout at 1 + 2 + 4 = 7 bytes.
		this.itemType = stream.readByte ();
		this.itemId = stream.readShort ();
		this.itemCount = stream.readInt ();
	}
}
