/*
 * Single reset callback, which ScriptRunner.begin calls each time a branch starts.
 */
package app.script;

public interface Resettable {

	public void reset();

}
