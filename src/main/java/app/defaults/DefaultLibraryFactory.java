package app.defaults;

import script.rules.Matcher;
import script.rules.NodeFactory;
import script.rules.Rule;

/**
 * Makes the matchers and rules of a rule file from their ids. They test and change actor
 * attributes.
 */
public class DefaultLibraryFactory implements NodeFactory {

	public static final int MATCHER_ATTRIBUTE = 0;
	public static final int MATCHER_PAIR = 1;

	public static final int RULE_ATTRIBUTE = 0;

	@Override
	public Matcher getMatcher(int matcherId) {
		switch (matcherId) {
			case MATCHER_ATTRIBUTE:
				return new AttributeTest();
			case MATCHER_PAIR:
				return new AttributePairTest();
		}
		throw new IllegalArgumentException("matcher " + matcherId);
	}

	@Override
	public Rule getRule(int ruleId) {
		switch (ruleId) {
			case RULE_ATTRIBUTE:
				return new AttributeRule();
		}
		throw new IllegalArgumentException("rule " + ruleId);
	}

	/**
	 * 0 equal, 1 not equal, 2 less, 3 greater, 4 at most, 5 at least; any other never holds.
	 */
	public static boolean compare(int a, byte compare, int b) {
		switch (compare) {
			case 0:
				return a == b;
			case 1:
				return a != b;
			case 2:
				return a < b;
			case 3:
				return a > b;
			case 4:
				return a <= b;
			case 5:
				return a >= b;
		}
		return false;
	}

	@Override
	public void dispose() {
	}

}
