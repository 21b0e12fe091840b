/*
 * Holds a scene switch's target scene, position and facing, and loads that scene on a new thread
 * when the dialog's shown event fires.
 */
package app.engine;

import ui.control.BaseEvent;
import ui.control.EventHandler;

class SceneLoadHandler extends EventHandler {

	final GameEngine engine;
	final int sceneId;
	final short x;
	final short y;
	final byte facing;
	
	SceneLoadHandler(GameEngine engine, int sceneId, short x, short y, byte facing) {
		this.engine = engine;
		this.sceneId = sceneId;
		this.x = x;
		this.y = y;
		this.facing = facing;
	}

	@Override
	public void handle(Object component, BaseEvent event) {
		new Thread(new SceneLoadRunnable(this)).start();
	}
}
