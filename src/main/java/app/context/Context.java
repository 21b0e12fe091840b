package app.context;

import app.scene.ActorRegistry;

public abstract class Context {

	/**
	 * The scene whose actors the conditions and steps read and change.
	 */
	public abstract ActorRegistry getScene();

}
