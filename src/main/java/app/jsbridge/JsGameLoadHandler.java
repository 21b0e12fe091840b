package app.jsbridge;

import app.actor.Role;
import app.engine.Engine;
import app.js.JsRuntime;
import app.load.GameLoadHandler;

/**
 * Calls the script's functions by name: the preparing function with the stage and progress (on
 * the frame thread), the load-complete function with the load type and the player, then each
 * extra handler with the load type, and the failed function.
 */
public class JsGameLoadHandler extends GameLoadHandler {
	private JsRuntime runtime;
	private String loadCompleteFunction, preparingFunction, failedFunction;

	public JsGameLoadHandler(JsRuntime runtime, String loadCompleteFunction, String preparingFunction, String failedFunction) {
		this.runtime = runtime;
		this.loadCompleteFunction = loadCompleteFunction;
		this.preparingFunction = preparingFunction;
		this.failedFunction = failedFunction;
	}

	@Override
	public void onProgress(final float percent) {
		final int stage = this.stage;
		Engine.getInstance().postRunnable(new Runnable() {
			public void run() {
				call(preparingFunction, stage, (int) percent);
			}
		});
	}

	@Override
	public void onLoadFinished(int type, Role player) {
		stage = 0;
		call(loadCompleteFunction, type, player);
		for (String name : extraHandlers) {
			call(name, type);
		}
	}

	@Override
	public void onLoadFailed() {
		stage = 0;
		call(failedFunction);
	}

	private void call(String function, Object... args) {
		if (runtime != null && function != null && function.length() > 0) {
			runtime.call(function, args);
		}
	}

	@Override
	public void dispose() {
		super.dispose();
		runtime = null;
	}
}
