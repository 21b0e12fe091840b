package game.item;

import java.io.DataInputStream;

import anim.Animation;
import anim.AnimationGroup;
import anim.AnimationLibrary;
import app.engine2.Graphics;
import ui.control.AnimationFactory;
import ui.control.FrameState;

/******************************************************************************
*
* 动画及效果的基类
*
****************************************************************************/
public class ActionData implements AnimationFactory, Readable {

	/** 动画组序号 */
	private short groupIndex;
	/** 组内动画序号 */
	private short animationIndex;
	/** 数据源 */
	private AnimationLibrary dataSource;

	/**
	 * Constructor
	 * @param gameData GameData
	 */
	public ActionData (GameData gameData) {
		// The animation library is taken once, at construction. A library that gameData holds
		// later is not seen here.
		this.dataSource = gameData.getAnimationLibrary();
	}

	/** @return 动画是否播放结束 */
	@Override
	public boolean isDone () {
		// This always returns false, so an ActionData never reports itself as finished.
		return false;
	}

	/**
	 * @return 动画组序号
	 */
	public short getDataIndex () {
		// This returns groupIndex, the group number, not animationIndex. collectShortIds gathers these
		// group numbers.
		return groupIndex;
	}

	/**
	 * @see {@link Readable#read(DataInputStream)}
	 */
	@Override
	public Readable read (DataInputStream stream) throws Exception {
		groupIndex = stream.readShort();
		animationIndex = stream.readShort();
		return this;
	}

	/**
	 * @see{@link AnimationFactory#createAction(Graphics, FrameState, int, int, float, float)}
	 */
	@Override
	public Animation createAction (Graphics graphics, FrameState frameState, int x,
								   int y, float scaleX, float scaleY) {
		AnimationGroup[] groups = dataSource.getGroups();

		// Both indices are range-checked. A value of -1, or an index past the end, returns null
		// and plays nothing. For example, with 4 groups, groupIndex 4 returns null.
		if ( (groupIndex > -1) && (groupIndex < groups.length)) {
			AnimationGroup group = groups[groupIndex];

			if ( (animationIndex > -1) && (animationIndex < group.getCount())) {
				return playEffect (graphics, frameState, group, animationIndex, x, y, scaleX, scaleY);
			}
		}

		return null;
	}

	/**
	 * @return 数据源
	 */
	@Override
	public AnimationLibrary getOwner () {
		return dataSource;
	}

	/**
	 * @see {@link Readable#dispose()}
	 */
	@Override
	public void dispose() {
		// After dispose, createAction throws because dataSource is null.
		dataSource = null;
	}

	/**
	 * 在指定的帧状态上播放动画组中的某个动画
	 * @return 播放的动画
	 */
	public Animation playEffect (Graphics graphics, FrameState frameState,
										   AnimationGroup group, int index, int x,
										   int y, float scaleX, float scaleY) {
		// The frame state is pointed at the animation before it is played.
		frameState.setAnimation (group, index, null, false);
		frameState.play (graphics, group, index, x, y, false, scaleX, scaleY, 0.0F, (byte) -1);
		return group.getAnimations() [index];
	}
}
