package app.commands;

import app.engine.Engine;
import app.script.ScriptContext;
import app.script.Stepper;
import app.state.GameWaitState;
import java.io.DataInputStream;

/**
 * Holds the run in the wait state until its time on the clock is up.
 */
public class WaitStep extends Stepper {

	private int duration;

	private long endTime;

	/**
	 * Layout: the time to wait as an int, in milliseconds.
	 */
	@Override
	public void load(DataInputStream in) throws Exception {
		duration = in.readInt();
	}

	@Override
	public byte execute(ScriptContext context) {
		finished = false;
		endTime = clock.getTime() + duration;
		((GameWaitState) Engine.getInstance().getStateAt(1)).hold(this);
		return 1;
	}

	@Override
	public boolean update() {
		finished = clock.getTime() >= endTime;
		return finished;
	}

}
