/*
 * Base for script nodes that finds a member of the parent's group whose attributes[10] equals the
 * requested id. When no member matches, it records that id until the next reset.
 */
package script.rules;

import app.engine.Engine;
import com.badlogic.gdx.utils.Disposable;
import game.item.GameData;
import app.actor.Actor;

public abstract class MatchBase implements Disposable
{
	private short missingId;
	
	protected GameData dataAddin = Engine.getInstance().getGameDataAddin();
	
	public Actor findChild(Actor parent, short requestedTypeId)
	{
		// An id of -1 means no child is requested. A parent that already carries the id also
		// yields null, and callers then fall back to the parent itself.
		if (requestedTypeId == -1 || parent.attributes[10] == requestedTypeId)
		{
			return null;
		}
		
		for (Actor child : parent.getGroup().getMembers())
		{
			if (child.attributes[10] == requestedTypeId)
			{
				return child;
			}
		}
		
		this.missingId = requestedTypeId;
		return null;
	}
	
	public Actor findChildIfType(Actor parent, short requestedTypeId, byte type)
	{
		// Only the type codes 0, 1, 2, 5 and 8 allow the search; any other code returns null.
		if (!(type == 0 || type == 1 || 
				type == 2 || type == 5 || type == 8)) { return null; };
		
		return this.findChild(parent, requestedTypeId);
	}
	
	public void reset(Actor start)
	{
		this.missingId = -1;
	}
	
	/**
	 * Hook for pre-evaluation tasks; does nothing by default.
	 */
	public void beforeMatch(Actor start) { }
	
	@Override
	public void dispose() { }
}
