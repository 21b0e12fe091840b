/*
 * Base for an action attached to an Actor: attach stores the launcher, queues the action on the
 * actor and sets flag value 8192 on it, and dispose only drops the launcher.
 */
package app.script;

import app.actor.Actor;
import com.badlogic.gdx.utils.Disposable;

public abstract class ActorAction implements Disposable {

	public Launcher launcher;

	public short priority;

	public void attach(Actor actor, Launcher launcher) {
		this.launcher = launcher;

		actor.addAction(this);
		actor.setFlag(8192);
	}

	public abstract void execute(Actor actor);

	@Override
	public void dispose() {
		launcher = null;
	}

	public interface Launcher {

		void launch(Actor actor, ActorAction action);
	}

}
