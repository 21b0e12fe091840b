// The sample game's main script. The engine is "engine"; print writes a line to standard output.
var Input = Packages.app.core.Input;

print("sample game on engine " + engine.getVersion() + ", screen " + engine.getVirtualWidth() + "x" + engine.getVirtualHeight());
engine.setFps(30);
engine.setJsGameLoadEventHandler("onLoaded", "onPreparing", "onFailed");

function onPreparing() {
}

function onFailed() {
	print("the new game failed to load");
}

function onLoaded(type, player) {
	print("new game loaded (type " + type + "), scene " + engine.getCurSceneId() + ", game run state " + engine.isInStateGameRun());
	var step = 0;
	engine.getTimerAddin().schedule(function () {
		step++;
		if (step == 1) {
			engine.keyPressed(4);
		} else if (step == 2) {
			print("key 4 held down: " + Input.isDown(4));
			engine.keyReleased(4);
			engine.dispatchTouchDown(engine.getDeviceWidth() / 2, engine.getDeviceHeight() / 2, 0);
			var mouse = engine.getInputAddin();
			print("touch at device " + engine.getDeviceWidth() / 2 + "," + engine.getDeviceHeight() / 2 + " is virtual " + mouse.getX() + "," + mouse.getY());
			engine.dispatchTouchUp(engine.getDeviceWidth() / 2, engine.getDeviceHeight() / 2, 0);
			engine.changeState(2);
			print("changed to state 2, game run state " + engine.isInStateGameRun());
		} else if (step == 3) {
			print("key 4 held down: " + Input.isDown(4));
			engine.changeState(0);
			print("back to state 0 after " + engine.frameCount + " frames");
			engine.exitApp();
		}
	}, 200, true);
}

// the states are made after this script has run: load on the first frame
engine.postRunnable(function () { engine.newGameLoad(0); });
