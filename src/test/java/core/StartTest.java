/*
 * Starts scripts through GameHarness and checks how the engine starts. The tests cover which addin
 * slots are filled, that restart runs the script again in a fresh runtime whose earlier timers
 * stop, that script errors are printed while timer frames go on, and that a game folder without
 * hs_main.js reports it. Results are read from the lines the scripts print.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sample.SampleGame;
import support.GameHarness;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void addinsFillTheirSlotsAndRestartRunsAFreshScript() throws Exception {
		// The system property outlives the restart. The first run sets it and schedules a
		// repeating timer and a restart. The second run clears it and exits, so the script stops
		// after two runs instead of restarting again and again.
		List<String> lines = GameHarness.run(tmp.getRoot(), "var slots = [];\n"
				+ "for (var i = 0; i < 16; i++) { var a = engine.getAddinAt(i); if (a != null) slots.push(i + ' ' + a.getClass().getSimpleName()); }\n"
				+ "print(slots.join(', '));\n"
				+ "print('fresh ' + (typeof seen == 'undefined')); var seen = 1;\n"
				+ "if (java.lang.System.getProperty('core.again') == null) {\n"
				+ "  java.lang.System.setProperty('core.again', '1');\n"
				+ "  engine.getTimerAddin().schedule(function () { print('old timer'); }, 10, true);\n"
				+ "  engine.getTimerAddin().schedule(function () { engine.restart(); }, 20, false);\n"
				+ "} else { java.lang.System.clearProperty('core.again'); engine.getTimerAddin().schedule(function () { engine.exitApp(); }, 100, false); }\n", 500);
		assertTrue(lines.toString(), lines.contains("0 TextAddin, 2 UiManager, 4 GameData, 5 ScriptRunner, 6 SceneManager, "
				+ "7 ScriptLibrary, 8 AnimationSet, 10 JsRuntime, 11 PatchDownloader, 13 GuideAddin, 14 Clock, 15 TimerAddin"));
		// "fresh true" appears once per run, so the second run did not inherit the variable seen
		// from the first.
		assertEquals(lines.toString(), 2, Collections.frequency(lines, "fresh true"));
		// the old script's timers stop with its runtime
		assertTrue(lines.toString(), lines.contains("old timer")
				&& !lines.subList(lines.lastIndexOf("fresh true"), lines.size()).contains("old timer"));
	}

	@Test
	public void scriptErrorIsPrintedAndFramesGoOn() throws Exception {
		List<String> lines = GameHarness.run(tmp.getRoot(), "var n = 0; engine.getTimerAddin().schedule(function () {"
				+ " if (++n == 1) noSuchFunction(); print('frame after error'); engine.exitApp(); }, 20, true);\n"
				+ "engine.noSuchMethod();\n", 500);
		// The top-level noSuchMethod call fails first. The timer's first frame then fails on
		// noSuchFunction, and its second frame prints and exits, so these are the last three
		// lines.
		assertTrue(lines.toString(), lines.get(lines.size() - 3).startsWith("script error: TypeError"));
		assertTrue(lines.toString(), lines.get(lines.size() - 2).startsWith("script error: ReferenceError"));
		assertEquals("frame after error", lines.get(lines.size() - 1));
	}

	@Test
	public void aFolderWithoutItsMainScriptSaysSo() throws Exception {
		SampleGame.write(tmp.getRoot());
		new File(tmp.getRoot(), "hs_main.js").delete();
		assertTrue(GameHarness.run(tmp.getRoot(), 5).contains("script error: hs_main.js not found"));
	}
}
