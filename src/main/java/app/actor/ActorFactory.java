package app.actor;

import app.scene.SceneManager;

/**
 * Makes the actor of a type for the scene manager (SceneManager.createActor).
 */
public interface ActorFactory {

	Actor create(SceneManager manager, short type, short id);
}
