/*
 * Abstract script action whose check decides whether a branch may run.
 */
package app.script;

public abstract class Condition extends BaseAction {

	public Condition() {
	}

	public abstract boolean check(ScriptContext context);

}
