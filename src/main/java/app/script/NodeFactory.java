/*
 * Creates Condition and Step instances from the numeric ids read while loading.
 */
package app.script;

import com.badlogic.gdx.utils.Disposable;

public interface NodeFactory extends Disposable {

	Condition createCondition(int id);

	Step createStep(int id);

}
