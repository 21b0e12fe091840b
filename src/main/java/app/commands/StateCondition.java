package app.commands;

import app.defaults.DefaultLibraryFactory;
import app.script.Condition;
import app.script.ScriptContext;
import java.io.DataInputStream;

/**
 * Compares an actor's state value (or one that needs no actor) with a constant.
 */
public class StateCondition extends Condition {

	private short actorId;

	private byte stateType;

	private short stateKey;

	/**
	 * 0 equal, 1 not equal, 2 less, 3 greater, 4 at most, 5 at least.
	 */
	private byte compare;

	private int value;

	/**
	 * Layout: actor id short, state type byte, state key short, compare byte, value int.
	 */
	@Override
	public void load(DataInputStream in) throws Exception {
		actorId = in.readShort();
		stateType = in.readByte();
		stateKey = in.readShort();
		compare = in.readByte();
		value = in.readInt();
	}

	@Override
	public boolean check(ScriptContext context) {
		return DefaultLibraryFactory.compare(getStateValue(context.getScene(), actorId, stateType, stateKey), compare, value);
	}

}
