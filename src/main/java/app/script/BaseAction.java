/*
 * Shared base for script conditions and steps. The constructor fetches the script runner and the
 * game data from the engine singleton, so the engine must exist before any action is built. Each
 * actor id passes through the runner's replacement map before lookup.
 */
package app.script;

import app.actor.Actor;
import com.badlogic.gdx.utils.Disposable;
import app.engine.Engine;
import app.scene.ActorRegistry;
import app.state.StateHelper;
import app.tick.Tickable;
import game.item.GameData;

public abstract class BaseAction implements Tickable, Disposable {

	protected ScriptRunner runner;

	protected GameData gameData;

	public BaseAction() {
		runner = Engine.getInstance().getScriptAddin();
		gameData = Engine.getInstance().getGameDataAddin();
	}

	protected Actor getActor(ActorRegistry registry, int id) {
		return registry.getActorById(runner.getReplaceActorID(id));
	}

	@Override
	public void dispose() {
	}

	protected int getReplaceId(int actorId) {
		return runner.getReplaceActorID(actorId);
	}

	public int getStateValue(ActorRegistry registry, short actorId, byte stateType, short stateKey) {
		Actor actor = null;
		if (!StateHelper.isNoActor(stateType)) {
			actor = getActor(registry, actorId);
		}

		return StateHelper.readState(actor, stateType, stateKey);
	}

	/**
	 * Returns NaN unless stateType is 5 and stateKey is 18; in that case it returns the vertical
	 * speed of the actor the mapped id names.
	 */
	public double getVSpeed2(ActorRegistry registry, short actorId, byte stateType, short stateKey) {
		double speed = Double.NaN;

		switch (stateType) {
			case 5:
				switch (stateKey) {
					case 18:
						speed = getActor(registry, actorId).getVSpeed();
				}
		}

		return speed;
	}

}
