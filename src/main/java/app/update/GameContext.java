package app.update;

import app.engine.Engine;

/**
 * The running engine's game archive record id.
 */
public final class GameContext {
	public static short getGameArchiveRecordID() {
		return Engine.getGameEngine().getGameArchiveRecordID();
	}
}
