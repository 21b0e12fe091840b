/*
 * Keeps a progress bar's range and value in step with bound state. Each update works out the upper
 * and lower bound, sets the range and then the value. A bound is either a fixed number or a state
 * value read through StateHelper from an actor, which is held directly or looked up by id. Every
 * constructor chains down to the fixed-number one, so a bound that no constructor binds stays 0
 * with its property -1.
 */
package app.uiupdate;

import app.actor.Actor;
import app.engine.Engine;
import app.state.StateHelper;
import app.ui.ProgressBar;

/**
 * Sets a progress bar's value; its maximum and minimum are fixed numbers or state values of
 * actors (bound to the actor itself or to its id), read again at each update.
 */
public class ProgressBarUpdater extends UiUpdateNotifier.Updater {

	private int max, min;
	private Actor maxActor, minActor;
	private short maxActorId = -1, minActorId = -1;
	/**
	 * A property of -1 marks that bound as fixed, so update uses max or min for it and never reads
	 * state.
	 */
	private byte maxProperty = -1, minProperty = -1;
	private int maxKey, minKey;

	public ProgressBarUpdater(ProgressBar bar, int max, int min) {
		super(bar);
		this.max = max;
		this.min = min;
	}

	public ProgressBarUpdater(ProgressBar bar, Actor maxActor, byte maxProperty, int maxKey) {
		// Only the maximum is bound here: min stays 0 and minProperty stays -1, so the range
		// always starts at 0.
		this(bar, 0, 0);
		this.maxActor = maxActor;
		this.maxProperty = maxProperty;
		this.maxKey = maxKey;
	}

	public ProgressBarUpdater(ProgressBar bar, short maxActorId, byte maxProperty, int maxKey) {
		this(bar, 0, 0);
		this.maxActorId = maxActorId;
		this.maxProperty = maxProperty;
		this.maxKey = maxKey;
	}

	public ProgressBarUpdater(ProgressBar bar, Actor maxActor, byte maxProperty, int maxKey,
			Actor minActor, byte minProperty, int minKey) {
		this(bar, maxActor, maxProperty, maxKey);
		this.minActor = minActor;
		this.minProperty = minProperty;
		this.minKey = minKey;
	}

	public ProgressBarUpdater(ProgressBar bar, short maxActorId, byte maxProperty, int maxKey,
			short minActorId, byte minProperty, int minKey) {
		this(bar, maxActorId, maxProperty, maxKey);
		this.minActorId = minActorId;
		this.minProperty = minProperty;
		this.minKey = minKey;
	}

	@Override
	public void update(int value) {
		ProgressBar bar = (ProgressBar) widget;
		int hi = maxProperty == -1 ? max : read(maxActor, maxActorId, maxProperty, maxKey, bar.getMax());
		int lo = minProperty == -1 ? min : read(minActor, minActorId, minProperty, minKey, bar.getMin());
		bar.setRange(lo, hi);
		bar.setValue(value);
	}

	/** A bound value; fallback when its actor is not in the scene. */
	private static int read(Actor actor, short actorId, byte property, int key, int fallback) {
		// A directly held actor is used as it is. With an id, the actor is looked up again at each
		// update. A property that needs no actor is read with a null actor.
		if (actor == null && !StateHelper.isNoActor(property)) {
			actor = Engine.getInstance().getSceneAddin().getActor(actorId);
			if (actor == null) {
				// Falling back on the bar's current bound leaves that end of the range unchanged
				// while the actor is away.
				return fallback;
			}
		}
		return StateHelper.readState(actor, property, (short) key);
	}
}
