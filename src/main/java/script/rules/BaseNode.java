package script.rules;

import app.actor.Actor;

/**
 * Provides a few utility methods for rule blocks, rules and matchers.
 */
public abstract class BaseNode extends MatchBase
{
	/**
	 * Set before load, because loading takes the node factory from the library.
	 */
	private ScriptLibrary library;
	protected Actor defaultNode;
	
	public ScriptLibrary getLibrary() { return library; }
	
	/**
	 * A linked actor of the requested type wins. Otherwise this returns defaultNode, which may be
	 * null.
	 */
	public Actor childOrDefault(Actor parent, short requestedChildTypeId)
	{
		Actor child = parent.getLinked(requestedChildTypeId);
		return (child == null) ? defaultNode : child;
	}
	
	/**
	 * Sets the library (must be called before reading from a stream).
	 */
	public void setLibrary(ScriptLibrary library)
	{
		this.library = library;
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
		library = null;
	}
	
	/**
	 * Hook run before a node is evaluated or applied; does nothing.
	 */
	public final void prepareNode(Actor start)
	{
		// NOP
	}
}
