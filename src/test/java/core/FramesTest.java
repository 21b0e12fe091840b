/*
 * Checks from a script that frames are painted and that a repeating timer runs. State 2 turns the
 * game-run state off and state 0 turns it back on. The timer still ticks a second time after
 * gamePause and gameResume.
 */
package core;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.GameHarness;

@RunWith(RobolectricTestRunner.class)
public class FramesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void framesPaintStatesAndRunTimers() throws Exception {
		// The timer repeats, so the tick count decides what each call does; each expected line is
		// checked on its own with contains, so other output does not matter.
		List<String> lines = GameHarness.run(tmp.getRoot(), "var ticks = 0;\n"
				+ "engine.setFps(50);\n"
				+ "Packages.app.debug.DebugConfig.showFps = true;\n"
				+ "engine.getTimerAddin().schedule(function () {\n"
				+ "  ticks++;\n"
				+ "  if (ticks == 1) { print('painted ' + (engine.frameCount > 0));\n"
				+ "    engine.changeState(2); print('state 2, game run ' + engine.isInStateGameRun()); engine.gamePause(); }\n"
				+ "  if (ticks == 2) { engine.gameResume(); engine.changeState(0);\n"
				+ "    print('game run ' + engine.isInStateGameRun() + ', runtime ' + engine.getRuntime()); engine.exitApp(); }\n"
				+ "}, 100, true);\n", 2000);
		assertTrue(lines.toString(), lines.contains("painted true"));
		assertTrue(lines.toString(), lines.contains("state 2, game run false"));
		assertTrue(lines.toString(), lines.contains("game run true, runtime 9"));
	}
}
