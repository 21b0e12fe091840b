package app.script;

import app.engine.Engine;
import app.time.Clock;

public abstract class Stepper extends Step {

	protected boolean finished;

	protected Clock clock;

	public Stepper() {
		// Takes the clock from the engine when constructed.
		clock = Engine.getInstance().getClock();
	}

}
