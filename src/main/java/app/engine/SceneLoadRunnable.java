/*
 * On the handler's thread, passes the stored scene, position and facing to loadArchiveScene.
 */
package app.engine;

class SceneLoadRunnable implements Runnable {

	final SceneLoadHandler handler;
	
	SceneLoadRunnable(SceneLoadHandler handler) {
		this.handler = handler;
	}

	public void run() {
		this.handler.engine.loadArchiveScene(this.handler.sceneId, this.handler.x, this.handler.y, this.handler.facing);
	}
}
