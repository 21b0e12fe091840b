/*
 * Abstract action node that is read from a stream and applied to a start actor, returning a status
 * code.
 */
package script.rules;

import app.actor.Actor;

import java.io.DataInputStream;

public abstract class Rule extends BaseNode
{
	private short typeId;
	
	@Override
	public void dispose()
	{
		defaultNode = null;
		super.dispose();
	}
	
	/**
	 * Reads all members after creation by the factory.
	 */
	public abstract void readFrom(DataInputStream stream) throws Exception;
	
	public short getTypeId()
	{
		return this.typeId;
	}
	
	/**
	 * RuleBlock.applyRules stops at the first rule that returns 1.
	 */
	public abstract int apply(Actor start);
}
