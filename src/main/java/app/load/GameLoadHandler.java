package app.load;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.utils.Disposable;

import app.actor.Role;

/**
 * Hears a scene load: its progress (from..to of 1..100 as the scene's actors are made), the
 * scene ready, then the load finished (type 0 new game, 1 continue, 2 switch) or failed. The
 * stage tells which part of a load runs (1 once a save was read).
 */
public abstract class GameLoadHandler implements Disposable {
	protected int stage;
	protected List<String> extraHandlers = new ArrayList<String>();

	public void setStage(int stage) {
		this.stage = stage;
	}

	public void addExtraEventHandler(String functionName) {
		extraHandlers.add(functionName);
	}

	public abstract void onProgress(float percent);

	public void onSceneReady() {
		onProgress(100.0F);
	}

	public abstract void onLoadFinished(int type, Role player);

	public abstract void onLoadFailed();

	@Override
	public void dispose() {
		extraHandlers.clear();
	}
}
