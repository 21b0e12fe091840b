package app.state;

import com.badlogic.gdx.utils.Disposable;

import app.engine2.Graphics;
import app.scene.ActorRegistry;

/**
 * A state of the engine: the current one is updated and painted every frame. Each state hears
 * every scene that loads.
 */
public abstract class GameState implements Disposable {

	public void update() {
	}

	public void paint(Graphics g) {
	}

	public void onEnter() {
	}

	public void onExit() {
	}

	public void onSceneLoaded(ActorRegistry scene) {
	}

	@Override
	public void dispose() {
	}
}
