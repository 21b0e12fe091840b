// The sample game's main script: the engine is "engine", print writes a line.
print("sample game started, engine " + engine.getVersion());
print("virtual size " + engine.getVirtualWidth() + "x" + engine.getVirtualHeight());
var frames = 0;
engine.getTimerAddin().schedule(function () {
	frames++;
	if (frames == 3) {
		print("three timer ticks, state game-run: " + engine.isInStateGameRun());
		engine.exitApp();
	}
}, 50, true);
