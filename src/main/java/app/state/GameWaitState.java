package app.state;

import app.engine.Engine;
import app.engine.GameEngine;
import app.engine2.Graphics;
import app.scene.ActorRegistry;
import app.script.Stepper;

/**
 * State 1: steps the script run until it ends, then goes back to the state it left
 * (GameEngine.pendingState). A step that holds the run keeps it here until it is finished.
 */
public class GameWaitState extends GameState {

	private Stepper stepper;

	public void hold(Stepper stepper) {
		this.stepper = stepper;
	}

	@Override
	public void update() {
		if (stepper != null && !stepper.update()) {
			return;
		}
		stepper = null;

		GameEngine engine = Engine.getInstance();
		if (engine.getScriptAddin().step()) {
			engine.changeState(engine.pendingState);
		}
	}

	/**
	 * The scene stays in view while the run waits.
	 */
	@Override
	public void paint(Graphics g) {
		Engine.getInstance().getStateAt(0).paint(g);
	}

	@Override
	public void onSceneLoaded(ActorRegistry scene) {
		stepper = null;
	}

	@Override
	public void dispose() {
		stepper = null;
	}

}
