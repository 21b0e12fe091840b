package app.scene;

import java.util.HashMap;

import app.actor.Actor;
import app.load.GameLoadHandler;

/**
 * Makes the scenes (a ScreenFade each) and holds the current one. What a scene left behind (the
 * places of its actors) is kept by scene id, so a scene comes back as it was left, until
 * clearSaveInfo or reset forgets it.
 */
public class SceneHolder {
	private SceneManager manager;
	private ActorRegistry currentScene;
	private int curSceneId = -1;
	private HashMap<Integer, short[][]> saveInfo = new HashMap<Integer, short[][]>();

	public SceneHolder(SceneManager manager) {
		this.manager = manager;
	}

	/**
	 * Returns the new current scene, or null when the scene id has no zone (the current scene
	 * stays).
	 */
	public ActorRegistry createScene(int id, GameLoadHandler handler, float from, float to) {
		ScreenFade scene = new ScreenFade(manager, this) {
			// the fade goes no further once update() has answered false, until reset() starts it again
			private boolean ended;

			@Override
			public void reset() {
				ended = false;
				super.reset();
			}

			@Override
			public boolean update() {
				return !ended && !(ended = !super.update());
			}
		};
		if (!scene.load(id, handler, from, to)) {
			return null;
		}
		short[][] saved = saveInfo.get(id);
		for (int i = 0; saved != null && i < saved.length; i++) {
			Actor a = scene.getSceneActor(saved[i][0]);
			if (a != null) {
				a.setPosition(saved[i][1], saved[i][2]);
				a.facing = (byte) saved[i][3];
			}
		}
		disposeScene();
		currentScene = scene;
		curSceneId = id;
		return scene;
	}

	/** Keeps the current scene's actor places and drops the scene. */
	public void disposeScene() {
		if (currentScene != null) {
			short[][] saved = new short[currentScene.getSceneActors().size()][];
			for (int i = 0; i < saved.length; i++) {
				Actor a = currentScene.getSceneActors().get(i);
				saved[i] = new short[] { a.id, a.x, a.y, a.facing };
			}
			saveInfo.put(currentScene.getSceneId(), saved);
			currentScene.dispose();
			currentScene = null;
		}
	}

	public ActorRegistry getCurrentScene() {
		return currentScene;
	}

	public int getCurSceneId() {
		return curSceneId;
	}

	public void setCurScene(int sceneId) {
		curSceneId = sceneId;
	}

	public void clearSaveInfo(int... sceneIds) {
		for (int id : sceneIds) {
			saveInfo.remove(id);
		}
	}

	public void reset() {
		saveInfo.clear();
		if (currentScene != null) {
			currentScene.dispose();
			currentScene = null;
		}
		curSceneId = -1;
		ActorRegistry.clearParty();
	}

	public void dispose() {
		reset();
		manager = null;
	}
}
