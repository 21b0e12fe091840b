package app.state;

import app.engine2.Graphics;
import app.engine.Engine;
import app.scene.ActorRegistry;
import app.script.ScriptContext;

/**
 * State 0: plays the scene that loaded last, updating it (its actors, its fade) and painting it.
 */
public class GameRunState extends GameState {
	private ActorRegistry scene;

	@Override
	public void update() {
		if (scene != null) {
			scene.tick();
			scene.update();
			for (ScriptContext c : scene.getContexts()) if (c.getScene() == scene && c.execute(Engine.getInstance().getScriptAddin()) && c.isFinished()) break;
		}
	}

	@Override
	public void paint(Graphics g) {
		if (scene != null) {
			scene.draw(g);
		}
	}

	@Override
	public void onSceneLoaded(ActorRegistry scene) {
		this.scene = scene;
	}

	@Override
	public void dispose() {
		scene = null;
	}
}
