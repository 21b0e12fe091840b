package script.rules;

import app.actor.Actor;

import java.util.List;

public abstract class ChildMatcher extends Rule
{
	protected short childTypeId;
	
	@Override
	public void reset(Actor start)
	{
		super.reset(start);
		// Cached so apply need not search the group on every call. It is null when childTypeId is -1,
		// when start already has that type, or when nothing matched.
		this.defaultNode = findChild(start, this.childTypeId);
	}
	
	@Override
	public int apply(Actor start)
	{
		// call before matching the child
		beforeMatch(start);
		
		// resolve relative path
		Actor child = childOrDefault(start, this.childTypeId);
		child = (child == null) ? start : start.resolve(child);
		
		byte actorTypeId = runtime.Context.getType(child);
		// Type -1 means a single actor, so the rule is applied once. Otherwise it is applied to
		// every actor of that type known to start.
		if (actorTypeId == -1)
		{
			applyTo(start, child);
		}
		else
		{
			List<Actor> list = start.getActorsOfType(actorTypeId);

			int numChilds = list == null ? 0 : list.size();
			for (int i = 0; i < numChilds; i++)
			{
				applyTo(start, list.get(i));
			}
		}
		
		// Always 0, so this rule never stops the rest of its block.
		return 0;
	}
	
	protected abstract void applyTo(Actor start, Actor target);
}
