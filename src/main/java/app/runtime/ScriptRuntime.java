package app.runtime;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.script.ScriptContext;

/**
 * The script contexts the current scene runs (its action groups), run by the game-run state; a
 * load (reset) drops them.
 */
public class ScriptRuntime {
	private List<ScriptContext> contexts = new CopyOnWriteArrayList<ScriptContext>();

	public List<ScriptContext> getContexts() {
		return contexts;
	}

	public void reset() {
		contexts.clear();
	}

	public void dispose() {
		reset();
	}
}
