/*
 * Abstract matcher that resolves one actor relative to the start actor and hands it to a subclass
 * test.
 */
package script.rules;

import app.actor.Actor;

import java.util.List;

public abstract class ChildTest extends Matcher
{
	protected short childTypeId;
	
	@Override
	public void reset(Actor start)
	{
		super.reset(start);
		this.defaultNode = findChild(start, this.childTypeId);
	}
	
	@Override
	public boolean matches(Actor start)
	{
		beforeMatch(start);
		
		Actor child = childOrDefault(start, this.childTypeId);
		child = (child == null) ? start : start.resolve(child);
		
		byte actorTypeId = runtime.Context.getType(child);
		if (actorTypeId == -1)
		{
			return testChild(child);
		}	
		else
		{
			List<Actor> list = start.getActorsOfType(actorTypeId);
			// Only the first actor of the resolved type is tested, and a null or empty list fails
			// the match.
			if (list == null || list.size() <= 0) { return false; }
			
			return testChild(list.get(0));
		}
	}
	
	protected abstract boolean testChild(Actor child);
}
