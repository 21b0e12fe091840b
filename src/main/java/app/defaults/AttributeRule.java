package app.defaults;

import app.actor.Actor;
import java.io.DataInputStream;
import script.rules.ChildMatcher;

/**
 * Sets an attribute of the child (or of every actor of its type), or adds to it.
 */
public class AttributeRule extends ChildMatcher {

	private byte index;

	/**
	 * 0 sets the value, 1 adds it.
	 */
	private byte op;

	private short value;

	/**
	 * Layout: child type short, attribute index byte, op byte, value short.
	 */
	@Override
	public void readFrom(DataInputStream stream) throws Exception {
		childTypeId = stream.readShort();
		index = stream.readByte();
		op = stream.readByte();
		value = stream.readShort();
	}

	@Override
	protected void applyTo(Actor start, Actor target) {
		target.attributes[index] = (short) (op == 1 ? target.attributes[index] + value : value);
	}

}
