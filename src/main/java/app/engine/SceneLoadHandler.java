package app.engine;

import ui.control.BaseEvent;
import ui.control.EventHandler;

class SceneLoadHandler extends EventHandler {

	final GameEngine engine;
	final int sceneId;
	final short x;
	final short y;
	final byte loadType;
	
	SceneLoadHandler(GameEngine u, int i, short s, short s1, byte b) {
		this.engine = u;
		this.sceneId = i;
		this.x = s;
		this.y = s1;
		this.loadType = b;
	}

	@Override
	public void handle(Object component, BaseEvent xpx) {
		new Thread(new SceneLoadRunnable(this)).start();
	}
}
