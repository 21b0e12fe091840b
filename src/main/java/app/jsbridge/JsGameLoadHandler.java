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
	private String onLoadComplete, onPreparingState, onFailed;

	public JsGameLoadHandler(JsRuntime runtime, String onLoadComplete, String onPreparingState, String onFailed) {
		this.runtime = runtime;
		this.onLoadComplete = onLoadComplete;
		this.onPreparingState = onPreparingState;
		this.onFailed = onFailed;
	}

	@Override
	public void onProgress(final float percent) {
		final int stage = this.stage;
		Engine.getInstance().postRunnable(new Runnable() {
			public void run() {
				call(onPreparingState, stage, (int) percent);
			}
		});
	}

	@Override
	public void onLoadFinished(int type, Role player) {
		stage = 0;
		call(onLoadComplete, type, player);
		for (String name : extraHandlers) {
			call(name, type);
		}
	}

	@Override
	public void onLoadFailed() {
		stage = 0;
		call(onFailed);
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
