package app.defaults;

import app.actor.Actor;
import app.script.Predicate;
import app.script.ScriptContext;

/**
 * Screens a branch by its target type: 0 is for any scene; another type lets the branch run only
 * while the scene holds an actor of that type (attribute 10).
 */
public class DefaultFunctions implements Predicate {

	@Override
	public boolean matches(int type, ScriptContext context) {
		if (type == 0) {
			return true;
		}
		for (Actor actor : context.getScene().getSceneActors()) {
			if (actor.attributes[10] == type) {
				return true;
			}
		}
		return false;
	}

}
