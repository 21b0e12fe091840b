/*
 * Tests a branch's target type against the context before the branch's conditions run.
 */
package app.script;

public interface Predicate {

	boolean matches(int type, ScriptContext context);

}
