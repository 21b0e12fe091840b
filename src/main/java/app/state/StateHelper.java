package app.state;

import app.actor.Actor;
import app.engine.Engine;
import game.item.GameData;

/**
 * Reads flag bits and the state values that script conditions test.
 */
public final class StateHelper {

	/** State type 0 is a system variable, keyed by its index in the variable table. */
	public static final byte STATE_VARIABLE = 0;
	/** State type 1 is a task's state, keyed by its index in the task table. */
	public static final byte STATE_TASK = 1;

	private StateHelper() {
	}

	/**
	 * @return whether any bit of mask is set in flags, so mask 4 tests the third bit
	 */
	public static boolean hasFlag(short flags, int mask) {
		return (flags & mask) != 0;
	}

	/**
	 * @return whether a state of this type is read without an actor
	 */
	public static boolean isNoActor(byte stateType) {
		return stateType == STATE_VARIABLE || stateType == STATE_TASK;
	}

	/**
	 * Every other state type is an attribute of the actor, keyed by its attribute index.
	 */
	public static int readState(Actor actor, byte stateType, short stateKey) {
		GameData gameData = Engine.getInstance().getGameDataAddin();
		switch (stateType) {
		case STATE_VARIABLE:
			return gameData.getSystemVariate(stateKey).getValue();
		case STATE_TASK:
			return gameData.getTask(stateKey).getState();
		default:
			return actor.attributes[stateKey];
		}
	}

	/**
	 * Sets what readState reads: a system variable, or an attribute of the actor. A task's state
	 * is left as it is.
	 */
	public static void writeState(Actor actor, byte stateType, short stateKey, int value) {
		if (stateType == STATE_VARIABLE) {
			Engine.getInstance().getGameDataAddin().getSystemVariate(stateKey).setValue(value);
		} else if (stateType != STATE_TASK) {
			actor.attributes[stateKey] = (short) value;
		}
	}
}
