/*
 * Loads the game's base data from one asset stream during init and serves it through typed
 * getters. readData reads the scalar settings, a header ActionData, the tag ids and the start map
 * index, then fills 16 tables in index order, with createData choosing each record's class. It
 * then gathers the distinct animation group ids those records reference and hands them to
 * resourceLoader, which onMessage must already have set from a ResourceProvider. Sound streams for
 * item-table entries are built on demand, cached by resource path, and stopped and closed by
 * releaseModelAt, releaseAllModels or dispose.
 */
package game.item;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.manager.ManagerBase;
import anim.ResourceProvider;
import app.engine.GameEngine;
import app.engine2.ResourceUtil;
import app.engine2.SoundPlayer;
import app.engine2.SoundStream;
import app.message.Message2;

/******************************************************************************
*
* 游戏基本数据总管理类
*
*****************************************************************************/
public final class GameData extends ManagerBase {

	/** 各个数据表 */
	private Readable [][] dataTables;
	/** 版本号 */
	private int version;
	/** 头部动画数据 */
	private ActionData header;
	/** 模式标志 */
	private byte mode;
	/** 难度标志 */
	private byte difficulty;
	/** 倍率(读入值乘以100) */
	private int stageRatio;
	/** 倍率(读入值乘以100) */
	private int levelRatio;
	/** 奖励倍率(读入值乘以100) */
	private int rewardRatio;
	/** 游戏模版默认开放的变量 */
	private int[] tagIds;
	/** 初始地图的ID */
	private short startIndex;
	/** 此处声明各种数据表的序号，均从零开始 */
	public final static byte DATATABLE_TYPE_TASK = 0;
	public final static byte DATATABLE_TYPE_VARIABLE = 1;
	public final static byte DATATABLE_TYPE_ACTOR = 2;
	public final static byte DATATABLE_TYPE_SPRITE = 3;
	public final static byte DATATABLE_TYPE_SKILL = 4;
	public final static byte DATATABLE_TYPE_EQUIPMENT = 5;
	public final static byte DATATABLE_TYPE_GOOD = 6;
	public final static byte DATATABLE_TYPE_PERSON = 7;
	public final static byte DATATABLE_TYPE_ACTION = 8;
	public final static byte DATATABLE_TYPE_TEAMMATE = 9;
	public final static byte DATATABLE_TYPE_ENEMY = 10;
	public final static byte DATATABLE_TYPE_RECIPE = 11;
	public final static byte DATATABLE_TYPE_ITEM = 12;
	public final static byte DATATABLE_TYPE_JOB = 13;
	public final static byte DATATABLE_TYPE_STUFF = 14;
	/**
	 * The constants 0 to 15 serve both as slots in dataTables and as the order in which tables
	 * appear in the file. init, readData and dispose loop to the literal 16, so adding a table
	 * means changing those loops, the array size and createData together.
	 */
	public final static byte DATATABLE_TYPE_COST = 15;
	/** 已加载的音频缓存，以资源路径为键 */
	private HashMap<String, SoundStream> cachedModels = new HashMap<String, SoundStream>();

	/**
	 * @see ManagerBase#init(GameEngine)
	 */
	@Override
	public void init (GameEngine context) {
		String filePath = ResourceUtil.appendDataFileName (new StringBuilder ()).toString();
		// One slot per table constant; readData replaces each slot with an array sized from the
		// stream.
		dataTables = new Readable [16][];

		try {
			// If reading fails, the error is printed and register still runs. Tables after
			// the failing one are left empty, and a partly read table may hold null entries.
			loadFile (filePath);
		} catch (Exception e) {
			e.printStackTrace();
			// Only slots still null are filled, with empty arrays, so dispose and
			// disposeEquipments can read every slot's length; tables that were fully read before
			// the failure keep their records.
			for (int i = 0; i < 16; i++) {
				if (dataTables[i] == null) {
					dataTables[i] = new Readable [0];
				}
			}
		}

		// Registration happens whether or not the load succeeded.
		super.register (this);
	}

	/**
	 * 不加载动画
	 */
	@Override
	public boolean loadAnimation (short index) {
		// Animations for this manager go through resourceLoader at the end of readData; this
		// override and the other animation and MLG loaders below load nothing and return false.
		return false;
	}

	/**
	 * @see {@link ManagerBase#loadAnimation(short, boolean, boolean)}
	 */
	@Override
	public boolean loadAnimation (short index, boolean unused1, boolean unused2) {
		return false;
	}

	/**
	 * @see {@link ManagerBase#loadAnimations(boolean, boolean, short...)}
	 */
	@Override
	public boolean loadAnimations (boolean unused1, boolean unused2,
									  short... unused3) {
		return false;
	}

	/**
	 * @see {@link ManagerBase#loadAnimations(short...)}
	 */
	@Override
	public boolean loadAnimations (short... unused1) {
		return false;
	}

	/**
	 * 不加载 MLG
	 * @see {@link ManagerBase#loadMLGs(int...)}
	 */
	@Override
	public void loadMLGs (int... indices) {
	}

	/**
	 * @return ActionData
	 */
	public ActionData getHeader() {
		// Set by readData; stays null if reading failed before the header was read.
		return this.header;
	}

	/**
	 * @return 角色描述表
	 */
	public Readable [] getActorDatas() {
		return this.dataTables[DATATABLE_TYPE_ACTOR];
	}

	/**
	 * @return 倍率(读入值乘以100)
	 */
	public int getStageRatio() {
		return this.stageRatio;
	}

	/**
	 * @return 倍率(读入值乘以100)
	 */
	public int getLevelRatio() {
		return this.levelRatio;
	}

	/**
	 * @return 获得消耗表达式的结构
	 */
	public CostEntry getCostEntry (int id) {
		// Each typed getter casts a record from a fixed table, and the cast matches the class
		// createData builds for that table. An out-of-range id throws
		// ArrayIndexOutOfBoundsException, and after a failed load an entry may be null.
		return (CostEntry) this.dataTables[DATATABLE_TYPE_COST][id];
	}

	/**
	 * @return 版本号
	 */
	public int getVersion() {
		return this.version;
	}

	/**
	 * @return 消耗表
	 */
	public Readable[] getCostEntries() {
		return this.dataTables[DATATABLE_TYPE_COST];
	}

	/**
	 * @return 职业表
	 */
	public Readable[] getStatusDatas() {
		// The JOB table holds StatusData records, despite the getter's name.
		return this.dataTables[DATATABLE_TYPE_JOB];
	}

	/**
	 * @see {@link ManagerBase#dispose()}
	 */
	@Override
	public void dispose() {
		// Equipment release runs first because it walks the equipment table, which the loop below
		// nulls.
		this.disposeEquipments();

		// 释放各个资源
		for (int i = 0; i < 16; i++) {
			// Relies on init having put an array, possibly empty, in every one of the 16 slots.
			for (int j = 0; j < this.dataTables[i].length; j++) {
				// a record a failed load did not reach is null
				if (this.dataTables[i][j] != null) {
					this.dataTables[i][j].dispose();
				}
				this.dataTables[i][j] = null;
			}

			this.dataTables[i] = null;
		}

		this.dataTables = null;

		// 退出环境时，将所有音乐关闭
		this.releaseAllModels();
		this.cachedModels = null;
		this.tagIds = null;
	}

	/**
	 * @return 状态数据
	 */
	public Readable[] getStateDatas() {
		// The PERSON table holds StateData records.
		return this.dataTables[DATATABLE_TYPE_PERSON];
	}

	/**
	 * @return 初始地图的ID
	 */
	public short getStartIndex() {
		return this.startIndex;
	}

	/**
	 * @return 素材表
	 */
	public Readable[] getMaterialDatas () {
		return this.dataTables[DATATABLE_TYPE_STUFF];
	}

	/**
	 * @return ActorData with idx.
	 */
	public ActorData getActorDescription (int index) {
		return (ActorData)this.dataTables[DATATABLE_TYPE_ACTOR][index];
	}

	/**
	 * @return 敌人数据
	 */
	public EnemyData getEnemyData (int index) {
		return (EnemyData) this.dataTables[DATATABLE_TYPE_ENEMY][index];
	}

	/**
	 * @return Equipment with idx.
	 */
	public Equipment getEquipment (int index) {
		return (Equipment) this.dataTables[DATATABLE_TYPE_EQUIPMENT][index];
	}

	/**
	 * @return 装备表
	 */
	public Readable[] getEquipments() {
		return this.dataTables[DATATABLE_TYPE_EQUIPMENT];
	}

	/**
	 * @return 物品数据
	 */
	public GoodsData getGoods (int index) {
		return (GoodsData) this.dataTables[DATATABLE_TYPE_GOOD][index];
	}

	/**
	 * @return 物品表
	 */
	public Readable[] getGoodsDatas() {
		return this.dataTables[DATATABLE_TYPE_GOOD];
	}

	/**
	 * @return 获得Hero结构的第i个数值。
	 */
	public HeroData getHeroData (int i) {
		return (HeroData)this.dataTables[DATATABLE_TYPE_TEAMMATE][i];
	}

	/**
	 * @return Skillentry with idx.
	 */
	public EquipmentTemplate getSkillData (int index) {
		return (EquipmentTemplate)this.dataTables[DATATABLE_TYPE_SKILL][index];
	}

	/**
	 * @return 战斗技能数据
	 */
	public Readable[] getSkillDatas() {
		return this.dataTables[DATATABLE_TYPE_SKILL];
	}

	/**
	 * @return 系统变量表
	 */
	public SystemVariableData getSystemVariate(int i) {
		return (SystemVariableData)this.dataTables[DATATABLE_TYPE_VARIABLE][i];
	}

	/**
	 * @return 任务表
	 */
	public TaskData getTask(int i) {
		return (TaskData)this.dataTables[DATATABLE_TYPE_TASK][i];
	}

	/**
	 * @return 敌人数据
	 */
	public Readable[] getEnemyDatas() {
		return this.dataTables[DATATABLE_TYPE_ENEMY];
	}

	/**
	 * @return 人物数据
	 */
	public Readable[] getHeroDatas() {
		return this.dataTables[DATATABLE_TYPE_TEAMMATE];
	}

	/**
	 * 从资源文件中读取数据
	 */
	private void loadFile (String fileURL) throws Exception {
		// The whole data file is read through readData from this one stream, which is closed once
		// reading finishes.
		InputStream is = ResourceUtil.openAssetStream (fileURL);
		DataInputStream dis = new DataInputStream (is);
		this.readData (dis);
		dis.close();
		is.close();
	}

	/**
	 * 从流中读取数据
	 */
	private void readData (DataInputStream stream) throws Exception {
		// The field order here must match the file exactly. Each ratio is a signed byte times 100:
		// a byte of 3 gives 300, and a byte of -1 gives -100.
		this.stageRatio = stream.readByte() * 100;
		this.levelRatio = stream.readByte() * 100;
		this.rewardRatio = stream.readByte() * 100;
		this.difficulty = stream.readByte();
		this.mode = stream.readByte();
		this.version = stream.readInt();
		// The header reads the same two shorts as any ActionData, a group index and an animation
		// index.
		this.header = new ActionData (this);
		this.header.read (stream);

		// The count is a signed byte, so at most 127 tag ids; a count of 0 leaves tagIds empty.
		int length = stream.readByte();
		this.tagIds = new int[length];

		for (int j = 0; j < this.tagIds.length; j++) {
			this.tagIds[j] = stream.readInt();
		}

		this.startIndex = stream.readShort();

		for (int i = 0; i < 16; i++) {
			// Each table is prefixed by a signed short record count, so a table holds at most
			// 32767 records.
			length = stream.readShort();
			this.dataTables[i] = new Readable [length];

			for (int j = 0; j < this.dataTables[i].length; j++) {
				// Records are created empty by table type and then read in place, so record j in
				// the file becomes index j in the table.
				this.dataTables[i][j] = this.createData (i);
				this.dataTables[i][j].read (stream);
			}
		}

		// 收集各数据表引用的动画序号并加载
		List<Short> animationIds = this.collectShortIds (this.header, this.getSkillDatas(),
														this.getStateDatas(),
														this.getGoodsDatas(),
														this.getEquipments(),
														this.getMaterialDatas(),
														this.getStatusDatas(),
														this.getCostEntries());

		// The path is tag 6 followed by tag 10. onMessage, getCachedModel and releaseModelAt
		// build the same prefix, so they must stay in step.
		StringBuilder path = ResourceUtil.appendTag (ResourceUtil.appendTag (new StringBuilder(),
(byte) 6),
(byte) 10);
		// This needs resourceLoader, which onMessage sets when the message source is a
		// ResourceProvider. That message must arrive before init.
		this.resourceLoader.loadResources (path.toString(), animationIds, true, path);
	}

	/**
	 * 收集各数据表引用的动画序号(不重复)
	 */
	private List<Short> collectShortIds (ActionData header, Readable[] skills, Readable[] states,
										 Readable[] goods, Readable[] equipments, Readable[] materials,
										 Readable[] jobs, Readable[] costs) {
		// A list with a contains check keeps ids in first-seen order without duplicates. With
		// header group 3, a job using 3 and a skill using 5, the result is [3, 5]. The short id
		// autoboxes to Short and so compares equal to stored Short values; an int id would box to
		// Integer and never match.
		List<Short> ids = new ArrayList<Short>();
		// getDataIndex returns the group index (groupIndex), not the index within the group.
		short id = header.getDataIndex();

		if (!ids.contains (id)) {
			ids.add (Short.valueOf (id));
		}

		// Job animations are gathered right after the header, before the skill table.
		for (int i = 0; i < jobs.length; i++) {
			id = ((StatusData) jobs[i]).getAnimationIndex();

			if (!ids.contains (id)) {
				ids.add (Short.valueOf (id));
			}
		}

		for (int i = 0; i < skills.length; i++) {
			id = ((EquipmentTemplate) skills[i]).getDataIndex();

			if (!ids.contains (id)) {
				ids.add (Short.valueOf (id));
			}
		}

		for (int i = 0; i < states.length; i++) {
			id = ((StateData) states[i]).getDataIndex();

			if (!ids.contains (id)) {
				ids.add (Short.valueOf (id));
			}
		}

		for (int i = 0; i < goods.length; i++) {
			id = ((GoodsData) goods[i]).getDataIndex();

			if (!ids.contains (id)) {
				ids.add (Short.valueOf (id));
			}
		}

		for (int i = 0; i < equipments.length; i++) {
			id = ((Equipment) equipments[i]).getDataIndex();

			if (!ids.contains (id)) {
				ids.add (Short.valueOf (id));
			}
		}

		for (int i = 0; i < materials.length; i++) {
			id = ((MaterialData) materials[i]).getAnimationIndex();

			if (!ids.contains (id)) {
				ids.add (Short.valueOf (id));
			}
		}

		for (int i = 0; i < costs.length; i++) {
			CostEntry costEntry = (CostEntry) costs[i];

			// Each cost entry adds the animation index of every one of its PART_COUNT parts.
			for (int j = 0; j < CostEntry.PART_COUNT; j++) {
				id = costEntry.getPart (j).getAnimationIndex();

				if (!ids.contains (id)) {
					ids.add (Short.valueOf (id));
				}
			}
		}

		return ids;
	}

	/**
	 * @see ManagerBase#onMessage (Message2, java.lang.Object)
	 */
	@Override
	public void onMessage (Message2 message, final Object source) {
		// Only a message whose source is a ResourceProvider sets resourceLoader; all other
		// messages are ignored.
		if (source instanceof ResourceProvider) {
			// The loader path is tag 6, then tag 10, then a terminator; readData passes the same
			// two tags without the terminator.
			StringBuilder path = ResourceUtil.appendTerminator (ResourceUtil.appendTag (
			                                                        ResourceUtil.appendTag (new StringBuilder(), (byte) 6),
			                                                        (byte) 10)
			                                   );

			final ResourceProvider provider = (ResourceProvider) source;
			this.resourceLoader = provider.createLoader (path.toString());
		}
	}

	/**
	 * 释放所有音乐
	 */
	public void releaseAllModels() {
		try {
			if (this.cachedModels == null) {
				return;
			}

			// The keys are copied to an array first, so the loop works on a snapshot of the map's
			// keys.
			Object [] keys = this.cachedModels.keySet().toArray();

			for (int i = 0; i < keys.length; i++) {
				SoundStream player = this.cachedModels.get (keys[i]);
				// 停止并关闭
				player.stop();
				player.close();
			}

			this.cachedModels.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 释放某个音乐
	 */
	public void releaseModelAt (int index) {
		StringBuilder path = new StringBuilder();
		// The index selects a record in the ITEM table, and that record's file id gives the same
		// cache key that getCachedModel builds.
		ItemEntry itemEntry = (ItemEntry) this.getItemDatas() [index];
		String resource = ResourceUtil.appendName (ResourceUtil.appendTag (ResourceUtil.appendTag (path,
(byte) 6), (byte) 10), itemEntry.getFileId()).toString();

		try {
			SoundStream player = this.cachedModels.get (resource);

			// An index with no cached sound is left as it is.
			if (player != null) {
				player.stop();
				player.close();
				this.cachedModels.remove (resource);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 释放所有装备资源
	 */
	public void disposeEquipments() {
		// After dispose has set dataTables to null, this returns without doing anything.
		if (this.dataTables != null) {
			// A failed load leaves the table empty, or its unread records null.
			for (int i = 0; i < this.dataTables[DATATABLE_TYPE_EQUIPMENT].length; i++) {
				if (this.dataTables[DATATABLE_TYPE_EQUIPMENT][i] != null) {
					((Equipment) this.dataTables[DATATABLE_TYPE_EQUIPMENT][i]).release();
				}
			}
		}
	}

	/** 创建数据表类型 */
	private Readable createData (int type) {
		// Builds an empty record for one table slot. The SPRITE table gets TextData, SKILL gets
		// EquipmentTemplate, PERSON gets StateData, JOB gets StatusData and STUFF gets
		// MaterialData. readData passes only 0 to 15, and any other type throws.
		switch (type) {
		case DATATABLE_TYPE_TASK:
			return new TaskData (this);

		case DATATABLE_TYPE_VARIABLE:
			return new SystemVariableData (this);

		case DATATABLE_TYPE_ACTOR:
			return new ActorData (this);

		case DATATABLE_TYPE_SPRITE:
			return new TextData (this);

		case DATATABLE_TYPE_SKILL:
			return new EquipmentTemplate (this);

		case DATATABLE_TYPE_EQUIPMENT:
			return new Equipment (this);

		case DATATABLE_TYPE_GOOD:
			return new GoodsData (this);

		case DATATABLE_TYPE_PERSON:
			return new StateData (this);

		case DATATABLE_TYPE_ACTION:
			return new ActionEntry (this);

		case DATATABLE_TYPE_TEAMMATE:
			return new HeroData (this);

		case DATATABLE_TYPE_ENEMY:
			return new EnemyData (this);

		case DATATABLE_TYPE_RECIPE:
			return new RecipeData (this);

		case DATATABLE_TYPE_ITEM:
			return new ItemEntry (this);

		case DATATABLE_TYPE_JOB:
			return new StatusData (this);

		case DATATABLE_TYPE_STUFF:
			return new MaterialData (this);

		case DATATABLE_TYPE_COST:
			return new CostEntry (this);

		default:
			throw new IllegalArgumentException ("gamedataFactory : type error!");
		}
	}

	/**
	 * @return 当前道具表
	 */
	public Readable [] getItemDatas() {
		return this.dataTables[DATATABLE_TYPE_ITEM];
	}

	/**
	 * @param index 音乐索引
	 * @param isStream 加载方式(0:普通加载,1:流加载)
	 */
	public SoundStream getCachedModel (int index, int isStream) {
		StringBuilder path = new StringBuilder();
		// The cache key is tag 6, tag 10 and the item's file id. Each call rebuilds it, so keys
		// from releaseModelAt match.
		ItemEntry itemEntry = (ItemEntry) this.getItemDatas() [index];
		path = ResourceUtil.appendName (ResourceUtil.appendTag (ResourceUtil.appendTag (path,
(byte) 6), (byte) 10), itemEntry.getFileId());

		String resource = path.toString();

		SoundStream player = this.cachedModels.get (resource);

		// Only the first request for a path creates a sound, with 0 for a normal load and 1 for a
		// streamed one. Later calls with the same index return the cached instance whatever
		// isStream is.
		if (player == null) {
			switch (isStream) {
			case 0:
				player = SoundPlayer.createSound (path);
				break;

			case 1:
				player = SoundPlayer.createStreamSound (path);
				break;

			default:
			}

			this.cachedModels.put (resource, player);
		}

		return player;
	}

	/**
	 * @return 文字数据表
	 */
	public Readable[] getWeaponDatas() {
		// Returns the SPRITE table, whose records are TextData.
		return this.dataTables[DATATABLE_TYPE_SPRITE];
	}

	/**
	 * @return 模式标志
	 */
	public byte getMode () {
		return mode;
	}
	/**
	 * @return 难度标志
	 */
	public byte getDifficulty () {
		return difficulty;
	}
	/**
	 * @return 奖励倍率
	 */
	public int getRewardRatio () {
		return rewardRatio;
	}
	/**
	 * @return 游戏模版默认开放的变量
	 */
	public int[] getTagIds () {
		return tagIds;
	}
	/**
	 * @return 系统变量表
	 */
	public Readable[] getVariableDatas () {
		return this.dataTables[DATATABLE_TYPE_VARIABLE];
	}
	/**
	 * @return 任务表
	 */
	public Readable[] getTaskDatas () {
		return this.dataTables[DATATABLE_TYPE_TASK];
	}
	/**
	 * 重置所有系统变量
	 */
	public void resetSystemVariables() {
		Readable[] variables = this.getVariableDatas();

		// Every record in the VARIABLE table is reset, whatever its scope.
		for (Readable variable : variables) {
			((SystemVariableData)variable).reset();
		}
	}
	/**
	 * 重置超级变量, so that the super-variable record can be read into them again
	 */
	public void reloadSuperVariates() {
		for (Readable variable : this.getVariableDatas()) {
			// Only variables whose scope is SCOPE_SUPER are reset; all others keep their values.
			if (((SystemVariableData)variable).getScope() == SystemVariableData.SCOPE_SUPER) {
				((SystemVariableData)variable).reset();
			}
		}
	}
	/**
	 * @return 配方表
	 */
	public Readable[] getAchievementDatas () {
		// Returns the RECIPE table, whose records are RecipeData.
		return this.dataTables[DATATABLE_TYPE_RECIPE];
	}
}
