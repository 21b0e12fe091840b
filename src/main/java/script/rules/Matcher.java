package script.rules;

import app.actor.Actor;

import java.io.DataInputStream;

/**
 * A condition evaluated by a rule block. The actual test differs for every
 * sub-class.
 */
public abstract class Matcher extends BaseNode
{
	/**
	 * Reads the local members after creation by the factory.
	 */
	public abstract void readFrom(DataInputStream stream) throws Exception;
	/**
	 * RuleBlock.evaluate calls this each time, right after prepareNode.
	 */
	public abstract boolean matches(Actor root);
	
	@Override
	public void dispose()
	{
		super.dispose();
		// Cleared after super.dispose.
		this.defaultNode = null;
	}
}
