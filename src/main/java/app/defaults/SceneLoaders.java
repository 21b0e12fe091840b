package app.defaults;

import app.actor.Actor;
import app.actor.ActorFactory;
import app.actor.FixedActor;
import app.actor.Role;
import app.scene.SceneManager;

/**
 * The engine's actor factory: type 0 makes a role, type 1 a fixed actor, any other a plain actor.
 */
public class SceneLoaders {

	public static ActorFactory create() {
		return new ActorFactory() {
			public Actor create(SceneManager manager, short type, short id) {
				switch (type) {
				case 0:
					return new Role(type, id);
				case 1:
					return new FixedActor(type, id);
				default:
					return new Actor(type, id);
				}
			}
		};
	}
}
