/*
 * Abstract matcher that resolves two actors, each from a linked actor or a stored node, and passes
 * both to a subclass test.
 */
package script.rules;

import app.actor.Actor;

import java.util.List;

public abstract class PairMatcher extends Matcher
{
	protected short firstTypeId = -1;
	protected short secondTypeId = -1;
	
	protected Actor firstNode;
	protected Actor secondNode;
	
	@Override
	public boolean matches(Actor start)
	{
		beforeMatch(start);
		
		Actor fst = this.firstNode;
		// A linked actor for the type id takes the place of the stored node.
		Actor found = start.getLinked(this.firstTypeId);
		if (found != null) { fst = found; }
		
		Actor snd = this.secondNode;
		found = start.getLinked(this.secondTypeId);
		if (found != null) { snd = found; }
		
		// A null node resolves to the start actor itself.
		Actor first = (fst == null) ? start : start.resolve(fst);
		Actor second = (snd == null) ? start : start.resolve(snd);
		
		byte firstActortype = runtime.Context.getType(first);
		byte secondActortype = runtime.Context.getType(second);

		List<Actor> firstList = start.getActorsOfType(firstActortype);
		List<Actor> secondList = start.getActorsOfType(secondActortype);
		
		if (firstActortype == -1 && secondActortype == -1)
		{
			return applyPair(first, second);
		}
		
		// For a known type, the first actor of that type replaces the resolved one, and an empty
		// list fails the whole match.
		if (firstActortype != -1)
		{
			if (firstList == null || firstList.size() <= 0) { return false; }
			first = firstList.get(0);
		}
		
		if (secondActortype != -1)
		{
			if (secondList == null || secondList.size() <= 0) { return false; }
			second = secondList.get(0);
		}
		
		return applyPair(first, second);
	}
	
	protected abstract boolean applyPair(Actor a, Actor b);
}
