package app.defaults;

import app.actor.Actor;
import java.io.DataInputStream;
import script.rules.ChildTest;

/**
 * Holds when an attribute of the child compares with a constant.
 */
public class AttributeTest extends ChildTest {

	private byte index;

	private byte compare;

	private short value;

	/**
	 * Layout: child type short, attribute index byte, compare byte, value short.
	 */
	@Override
	public void readFrom(DataInputStream stream) throws Exception {
		childTypeId = stream.readShort();
		index = stream.readByte();
		compare = stream.readByte();
		value = stream.readShort();
	}

	@Override
	protected boolean testChild(Actor child) {
		return DefaultLibraryFactory.compare(child.attributes[index], compare, value);
	}

}
