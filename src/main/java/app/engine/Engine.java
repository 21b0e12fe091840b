package app.engine;

/**
 * Access to the running engine: the host Activity sets it when it creates the engine.
 */
public final class Engine {
	private static GameEngine engine;

	private Engine() {
	}

	public static void setGameEngine(GameEngine gameEngine) {
		engine = gameEngine;
	}

	public static GameEngine getInstance() {
		return engine;
	}

	public static GameEngine getGameEngine() {
		return engine;
	}
}
