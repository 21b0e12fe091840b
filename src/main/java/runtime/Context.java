package runtime;

import app.actor.Actor;
import app.engine.Engine;
import app.scene.ActorRegistry;

public class Context {

	/**
	 * The type an actor stands for in the rules: -1 for an actor of the current scene, which is
	 * taken alone; its type (attribute 10) for one outside it, which stands for the scene's actors
	 * of that type.
	 */
	public static byte getType(Actor actor) {
		ActorRegistry scene = Engine.getInstance().getSceneAddin().getCurrentScene();
		return scene != null && scene.getActors().contains(actor) ? -1 : (byte) actor.attributes[10];
	}

}
