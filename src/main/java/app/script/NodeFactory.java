package app.script;

import app.core.Disposable;

/**
 * Turns the short ids read from a script file into conditions and steps.
 */
public interface NodeFactory extends Disposable {

	Condition createCondition(int id);

	Step createStep(int id);

}
