/*
 * Abstract script action whose execute returns the byte that ScriptRunner.step acts on.
 */
package app.script;

public abstract class Step extends BaseAction {

	
	public Step() {
	}

	public abstract byte execute(ScriptContext context);

}
