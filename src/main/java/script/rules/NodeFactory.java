/*
 * Supplies matcher and rule instances for the ids read from a script stream.
 */
package script.rules;

import com.badlogic.gdx.utils.Disposable;

public interface NodeFactory extends Disposable
{
	public Matcher getMatcher(int matcherId);
	public Rule getRule(int ruleId);
}
