package app.defaults;

import app.actor.Actor;
import java.io.DataInputStream;
import script.rules.PairMatcher;

/**
 * Holds when the same attribute of two actors compares as asked.
 */
public class AttributePairTest extends PairMatcher {

	private byte index;

	private byte compare;

	/**
	 * Layout: first type short, second type short, attribute index byte, compare byte.
	 */
	@Override
	public void readFrom(DataInputStream stream) throws Exception {
		firstTypeId = stream.readShort();
		secondTypeId = stream.readShort();
		index = stream.readByte();
		compare = stream.readByte();
	}

	@Override
	public void reset(Actor start) {
		super.reset(start);
		firstNode = findChild(start, firstTypeId);
		secondNode = findChild(start, secondTypeId);
	}

	@Override
	protected boolean applyPair(Actor a, Actor b) {
		return DefaultLibraryFactory.compare(a.attributes[index], compare, b.attributes[index]);
	}

}
