package app.script;

import app.engine.Engine;
import app.render.Clock;

public abstract class Stepper extends Step {

	protected boolean finished;

	protected Clock clock;

	public Stepper() {
		// Takes the clock from the engine when constructed.
		clock = Engine.getInstance().getSpriteBatch();
	}

	/**
	 * The wait state runs this each frame while the run is held on this step; true once it is
	 * finished, and the run goes on.
	 */
	public abstract boolean update();

}
