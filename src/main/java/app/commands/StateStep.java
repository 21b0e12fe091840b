package app.commands;

import app.actor.Actor;
import app.script.ScriptContext;
import app.script.Step;
import app.state.StateHelper;
import java.io.DataInputStream;

/**
 * Sets a state value, or adds to it, then lets the run go on.
 */
public class StateStep extends Step {

	private short actorId;

	private byte stateType;

	private short stateKey;

	/**
	 * 0 sets the value, 1 adds it.
	 */
	private byte op;

	private int value;

	/**
	 * Layout: actor id short, state type byte, state key short, op byte, value int.
	 */
	@Override
	public void load(DataInputStream in) throws Exception {
		actorId = in.readShort();
		stateType = in.readByte();
		stateKey = in.readShort();
		op = in.readByte();
		value = in.readInt();
	}

	@Override
	public byte execute(ScriptContext context) {
		int v = value;
		if (op == 1) {
			v += getStateValue(context.getScene(), actorId, stateType, stateKey);
		}

		Actor actor = StateHelper.isNoActor(stateType) ? null : getActor(context.getScene(), actorId);
		StateHelper.writeState(actor, stateType, stateKey, v);
		return 0;
	}

}
