package app.script;

/**
 * The resettable that ScriptRunner.begin() runs: every run asks the engine to wait for it.
 */
public abstract class WaitRequestListener implements Resettable {

	public abstract void onWaitRequested();

	@Override
	public void reset() {
		onWaitRequested();
	}

}
