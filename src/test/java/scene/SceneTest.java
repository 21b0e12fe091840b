/*
 * Runs the sample game through GameHarness in a temporary folder and compares the report lines its
 * script prints about loads, saves and switches. Most scripts start with LOAD, whose onLoad prints
 * the load type, the player's position and facing, the scene id and the four variables, then calls
 * a test-defined next with n counting loads from 0. The expected numbers follow from the sample
 * data: variables 10, 20, 30, 50 and the points in SceneWriter's zones.
 */
package scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sample.SampleGame;
import support.GameHarness;

/** The script loads, saves and switches scenes through the engine. */
@RunWith(RobolectricTestRunner.class)
public class SceneTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Load handlers printing the load type, the player, the scene and the four variables (scopes 1, 2, 3, 5). */
	private static final String LOAD = "engine.setJsGameLoadEventHandler('onLoad', 'onPrep', 'onFail');\n"
			+ "var data = engine.getGameDataAddin(), n = 0;\n"
			+ "function v(i) { return data.getSystemVariate(i).getValue(); }\n"
			+ "function setAll(x) { for (var i = 0; i < 4; i++) data.getSystemVariate(i).setValue(x); }\n"
			+ "function onPrep(stage, p) { if (p == 100) print('ready ' + stage); }\n"
			+ "function onFail() { print('failed'); }\n"
			+ "function onLoad(type, p) { print('load ' + type + ' ' + p.x + ',' + p.y + ',' + p.facing + ' scene '"
			+ " + engine.getCurSceneId() + ' vars ' + v(0) + ',' + v(1) + ',' + v(2) + ',' + v(3)); next(type, p, n++); }\n";

	private List<String> run(String js) throws IOException {
		// Because LOAD is always in front, each script passed here must define next(type, p, n).
		return loads(GameHarness.run(tmp.getRoot(), LOAD + js, 3000));
	}

	/**
	 * Script error lines are kept as well, so a failing script shows up in the compared list and
	 * fails the assertion.
	 */
	private static List<String> loads(List<String> lines) {
		List<String> out = new ArrayList<String>();
		for (String l : lines) {
			if (l.startsWith("load ") || l.startsWith("failed") || l.startsWith("ready ") || l.startsWith("script error")
					|| l.startsWith("got ")) {
				out.add(l);
			}
		}
		return out;
	}

	private static void later(StringBuilder js, String call) {
		js.append("engine.postRunnable(function() { ").append(call).append(" });\n");
	}

	@Test
	public void newGameStartsAtTheStartPointAndResetsScopes() throws IOException {
		StringBuilder js = new StringBuilder("function next(type, p, n) { if (n == 0) { setAll(99); engine.newGameLoad(0, 1); }"
				+ " else engine.exitApp(); }\n");
		later(js, "setAll(99); engine.newGameLoad(1);");
		// newGameLoad(1) uses start point 1 of scene 0 (200,120, facing 3), and newGameLoad(0, 1)
		// uses point 0 of scene 1. After all four variables are set to 99, only index 2 (scope 3)
		// keeps 99.
		assertEquals(List.of("ready 0", "load 0 200,120,3 scene 0 vars 10,20,99,50", "ready 0",
				"load 0 30,30,1 scene 1 vars 10,20,99,50"), run(js.toString()));
	}

	@Test
	public void continueBringsBackTheSavedSceneAndPlayer() throws IOException {
		// Archive 2 holds 123,77 facing 2 with all variables 5. Archive 7 is never written, so
		// continuing it reports failed.
		StringBuilder js = new StringBuilder("function next(type, p, n) {\n"
				+ " if (n == 0) { p.setPosition(123, 77); p.setDirection(2, true); setAll(5); engine.saveGameArchive(2);"
				+ " p.setPosition(1, 1); setAll(0); engine.newGameLoad(0, 1); }\n"
				+ " else if (n == 1) engine.continueGameLoad(2);\n"
				+ " else engine.continueGameLoad(7); }\n");
		later(js, "engine.newGameLoad(1);");
		List<String> lines = run(js.toString());
		lines.removeIf(l -> l.equals("ready 0"));
		// The continue is load type 1 at stage 1: indexes 0 and 2 come back as 5, while 20 and 50
		// stay.
		assertEquals(List.of("load 0 200,120,3 scene 0 vars 10,20,30,50", "load 0 30,30,1 scene 1 vars 10,20,0,50", "ready 1",
				"load 1 123,77,2 scene 0 vars 5,20,5,50", "failed"), lines);
	}

	@Test
	public void continueWithNoLoadHandlerStillLoads() throws IOException {
		// Each load is waited for by its scene id, then ten frames more.
		List<String> lines = GameHarness.run(tmp.getRoot(), "var R = Packages.app.scene.ActorRegistry, step = 0, k = 0;\n"
				+ "function at(scene) { if (engine.getCurSceneId() != scene || ++k <= 10) return false; k = 0; return true; }\n"
				+ "function tick() { if (step == 0) { engine.newGameLoad(0); step = 1; }\n"
				+ " else if (step == 1 && at(0)) { R.getPlayer().setPosition(123, 77); engine.saveGameArchive(2); engine.newGameLoad(0, 1); step = 2; }\n"
				+ " else if (step == 2 && at(1)) { engine.continueGameLoad(2); step = 3; }\n"
				+ " else if (step == 3 && at(0)) { print('got ' + R.getPlayer().x + ',' + R.getPlayer().y); engine.exitApp(); } }\n"
				+ "engine.getTimerAddin().schedule(tick, 16, true);\n", 3000);
		// Without LOAD no handler prints, so the player is read through ActorRegistry after the
		// continue.
		assertEquals(List.of("got 123,77"), loads(lines));
	}

	@Test
	public void switchPutsThePlayerInTheNewScene() throws IOException {
		StringBuilder js = new StringBuilder("function next(type, p, n) {\n"
				+ " if (n == 0) engine.switchSceneLoad(0, 50, 60, 1, 5);\n"
				+ " else engine.exitApp(); }\n");
		// A switch may be the first load: the player is made then.
		later(js, "engine.switchGameLoad(1, 300, 200, 2);");
		List<String> lines = run(js.toString());
		lines.removeIf(l -> l.startsWith("ready"));
		// Both switches report load type 2 at the given scene, position and facing, and the
		// variables stay at their initial values.
		assertEquals(List.of("load 2 300,200,2 scene 1 vars 10,20,30,50", "load 2 50,60,1 scene 0 vars 10,20,30,50"), lines);
	}

	@Test
	public void archivesAndSuperVariablesAndRuntimeOutliveTheActivity() throws IOException {
		String ids = "engine.setSuperSystemVariatesRecordID(100); engine.setGameArchiveRecordID(1);\n";
		StringBuilder js = new StringBuilder(ids
				+ "var done = false;\n"
				+ "function tick() { if (done || engine.getRuntime() < 10) return; done = true;\n"
				+ " data.getSystemVariate(2).setValue(77); engine.saveSuperSystemVariates(); engine.saveGameArchive(4);\n"
				+ " var before = engine.gameArchiveExist(4); engine.deleteGameArchive(4);\n"
				+ " print('got ' + before + ' ' + engine.gameArchiveExist(4) + ' ' + engine.gameArchiveExist(100));\n"
				+ " engine.saveRuntime(); engine.exitApp(); }\n");
		js.append("engine.getTimerAddin().schedule(tick, 16, true);\n");
		// Archive 4 exists after saving and not after deleting; id 100 exists once the super
		// variables are saved.
		assertEquals(List.of("got true false true"), run(js.toString()));
		// A second run in the same folder reads index 2 back as 77 and a saved runtime of at least
		// 10 without loading anything.
		List<String> lines = GameHarness.run(tmp.getRoot(), LOAD + ids + "print('got ' + v(2) + ' ' + (engine.getRuntime() >= 10));"
				+ " engine.exitApp();", 100);
		assertEquals(List.of("got 77 true"), loads(lines));
	}

	@Test
	public void anotherArchiveIdReloadsTheUpdateRecordAndBothKeepTheirFiles() throws IOException {
		// The net addin is set after hs_main has run: the script reaches it on the first frame.
		StringBuilder js = new StringBuilder();
		later(js, "var n = engine.getNetAddin(); n.setRecordVersion('v2'); var id = engine.getPlayerUUID();"
				+ " engine.setGameArchiveRecordID(3); engine.saveSuperSystemVariates(); var had = engine.gameArchiveExist(0);"
				+ " engine.deleteSuperSystemVariate(0); print('got [' + n.getRecordVersion() + '] ' + had + ' ' + engine.gameArchiveExist(0));"
				+ " print('got v2 ' + id + ' ' + engine.getPlayerUUID()); engine.exitApp();");
		List<String> lines = run(js.toString());
		// After the switch to id 3, the version reads empty although v2 was just set.
		assertEquals("got [] true false", lines.get(0));
		js = new StringBuilder();
		later(js, "var a = engine.getNetAddin().getRecordVersion() + ' ' + engine.getPlayerUUID(); engine.setGameArchiveRecordID(3);"
				+ " print('got ' + a + ' ' + engine.getPlayerUUID()); engine.exitApp();");
		// The next run starts on the default id again: its version is v2 and both UUIDs equal the
		// first run's second line, so each id kept its own record.
		assertEquals(lines.subList(1, 2), loads(GameHarness.run(tmp.getRoot(), js.toString(), 100)));
	}

	@Test
	public void screenFadeModesReachTheirLimitsAndActorsMove() throws IOException {
		// The Graphics object records only full-width (480) fillRect calls as x,y,h, plus setArgb
		// alpha and setTint colour.
		StringBuilder js = new StringBuilder("var out = [], s, a;\n"
				+ "var g = new Packages.app.engine2.Graphics({ fillRect: function(x, y, w, h) { if (w == 480) out.push(x + ',' + y + ',' + h); },\n"
				+ " setArgb: function(al, r, gr, b) { out.push('a' + al); }, setTint: function(c) { out.push('t' + c); } });\n"
				+ "function next(type, p, n) { s = engine.getSceneAddin().getCurrentScene();\n"
				+ " [3, 4, 5, 6].forEach(function(m) { s.configure(m, 100, 50); s.reset(); var k = 0; while (s.update()) k++;"
				+ " out.push(m + ':' + k); s.draw(g); });\n"
				+ " print('got ' + out.join(' '));\n"
				+ " var mc = s.getMoveController(); mc.setup(true, 150, 0, 1, 4); a = s.getSceneActor(11);\n"
				+ " mc.apply(a, false); mc.apply(s.getSceneActor(10), false);\n"
				+ " print('got ' + a.moveRate + ' ' + a.moveMode + ' ' + a.moveDelay + ' ' + s.getSceneActor(10).moveRate); engine.getTimerAddin().schedule(wait, 16, true);\n"
				+ " s.configure(5, 10, 3); s.reset(); }\n"
				+ "var frames = 0;\n"
				+ "function wait() { if (a.moveSteps == 0 && ++frames > 10) { out = []; s.draw(g); print('got ' + a.x + ',' + a.y + ' ' + out.join(' ')); engine.exitApp(); } }\n");
		later(js, "engine.newGameLoad(0);");
		List<String> lines = run(js.toString());
		lines.removeIf(l -> !l.startsWith("got"));
		// Modes 3 and 4 take three updates and leave 400-high halves or empty bars at 0 and 800;
		// modes 5 and 6 take two. The setup value 150 gives actor 11 a moveRate of 1.5, and it
		// ends 8 left of 150,80.
		assertEquals(List.of("got 3:3 0,0,400 0,400,400 4:3 0,0,0 0,800,0 5:2 a255 0,0,800 6:2 t-1", "got 1.5 1 4 0", "got 142,80 a30 0,0,800"), lines);
	}

	@Test
	public void aSceneTheFileDoesNotHoldWholeFailsToLoad() throws IOException {
		File dir = tmp.getRoot();
		SampleGame.write(dir);
		// Scene 1's zone is the file's last 36 bytes; its first entry's value count becomes 200, which reads as negative.
		File scenes = new File(dir, app.engine2.ResourceUtil.appendPrefix(new StringBuilder()).toString());
		byte[] data = Files.readAllBytes(scenes.toPath());
		data[data.length - 31] = (byte) 200;
		Files.write(scenes.toPath(), data);
		// With scene 0's config gone, the width printed is 480 rather than the 640 written.
		new File(dir, app.engine2.ResourceUtil.appendIntTag(new StringBuilder(), 0).toString()).delete();
		StringBuilder js = new StringBuilder(LOAD + "function next(type, p, n) { print('got ' + engine.getSceneAddin().getMapWidth());"
				+ " engine.newGameLoad(0, 1); }\n");
		later(js, "engine.newGameLoad(0);");
		SampleGame.writeScript(dir, js.toString());
		// Scene 0 still loads at start point 0 (40,60), and the damaged scene 1 reports failed.
		assertEquals(List.of("ready 0", "load 0 40,60,1 scene 0 vars 10,20,30,50", "got 480", "failed"), loads(GameHarness.run(dir, 3000)));
	}
}
