/*
 * Engine component that loads rule sets from asset streams named by resource id and caches them
 * per id. It also exposes the node factory that block loading uses. The factory must be set before
 * loadRules, because each block load asks it for matchers and rules.
 */
package script.rules;

import app.engine.GameEngine;
import app.engine2.ResourceUtil;
import app.addin.ManagedComponent;
import app.message.Message2;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class ScriptLibrary extends ManagedComponent
{
	private HashMap<Short, RuleSet> ruleCache = new HashMap<>();
	private NodeFactory factory;
	
	public void setFactory(NodeFactory factory)
	{
		this.factory = factory;
	}

	/**
	 * Loads (or fetches from cache) a RuleSet for the given resource-id.
	 */
	public RuleSet loadRules(short resourceId)
	{
		try
		{
			RuleSet set = this.ruleCache.get(resourceId);
			if (set == null)
			{
				// The asset name is just the resource id appended to an empty builder.
				InputStream is = ResourceUtil.openAssetStream(
						ResourceUtil.appendShortValue(new StringBuilder(), resourceId).toString());
				DataInputStream stream = new DataInputStream(is);
				
				set = new RuleSet(this);
				set.load(resourceId, stream);
				stream.close();
				
				this.ruleCache.put(resourceId, set);
			}
			return set;
		}
		catch (Exception e)
		{
			// Any load error is printed and returns null. Nothing is cached in that case, so a
			// later call for the same id tries again.
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public void init(GameEngine engine)
	{
		super.register(this);
	}
	
	@Override
	public void onMessage(Message2 message, Object value)
	{
	}
	
	public NodeFactory getFactory()
	{
		return factory;
	}
	
	@Override
	public void dispose()
	{
		for (Map.Entry<Short, RuleSet> entry : this.ruleCache.entrySet())
		{
			entry.getValue().dispose();
		}
		this.ruleCache.clear();
		this.ruleCache = null;

		this.factory.dispose();
		this.factory = null;
	}
}
