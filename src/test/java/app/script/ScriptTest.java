package app.script;

import static org.junit.Assert.assertTrue;
import static sample.ScriptWriter.*;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.engine2.ResourceUtil;
import sample.SampleGame;
import support.GameHarness;

/** Action groups and rules, then the faults of their logic. */
@RunWith(RobolectricTestRunner.class)
public class ScriptTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Loads scene 0; after ticks timer ticks prints attributes from..to of the actors ids. */
	private static String js(String before, int ticks, String ids, int from, int to, String after) {
		return "engine.setJsGameLoadEventHandler('onLoad', 'onPrep', 'onFail');\n"
				+ "function onPrep() {}\nfunction onFail() { print('failed'); engine.exitApp(); }\n" + before
				+ "var ticks = 0;\nfunction dump() { var s = ''; [" + ids + "].forEach(function (id) {"
				+ " var a = engine.getActor(id); s += ' ' + id + ':'; for (var k = " + from + "; k <= " + to + "; k++) s += a.attributes[k] + ','; }); return s; }\n"
				+ "function onLoad() { engine.getTimerAddin().schedule(function () { tick(); if (++ticks == " + ticks + ") {"
				+ " print('dump' + dump()); " + after + " engine.exitApp(); } }, 16, true); }\n"
				+ "engine.postRunnable(function () { engine.newGameLoad(0, 0); });\n";
	}

	/** Writes the sample game with js as its main script and runs it. */
	private List<String> run(File dir, String js) throws Exception {
		SampleGame.writeScript(dir, js);
		return GameHarness.run(dir, 600);
	}

	private File game() throws Exception {
		File dir = tmp.newFolder("game");
		SampleGame.write(dir);
		return dir;
	}

	private static void expect(List<String> lines, String line) {
		assertTrue(lines.toString(), lines.contains(line));
	}

	@Test
	public void actionGroupsRunTheirStepsThroughTheWaitState() throws Exception {
		// The sample's groups act on actor 11, here replaced by 12.
		List<String> lines = run(game(), js("engine.getScriptAddin().addReplaceActor(11, 12);\nvar waited = false;\n"
				+ "function tick() { var a = engine.getActor(12); if (!engine.isInStateGameRun() && a.attributes[20] == 1 && a.attributes[21] == 0) waited = true; }\n",
				30, "11, 12", 20, 22, "print('waited ' + waited + ', game run ' + engine.isInStateGameRun() + ', ended ' + (engine.getActor(12).attributes[23] > 0) + ', after end ' + engine.getActor(12).attributes[24]);"));
		// 20: set to 1, then 2 by the chained entry; 21: set after the wait; 22: two runs at most
		expect(lines, "dump 11:0,0,0, 12:2,1,2,");
		expect(lines, "waited true, game run true, ended true, after end 0");
	}

	@Test
	public void rulesChangeActorAttributesAsTheirBlocksDecide() throws Exception {
		File dir = game(), rules = new File(dir, ResourceUtil.appendShortValue(new StringBuilder(), (short) 0).toString());
		// The scene loaded rule set 0; with its file gone, loadRules(0) still gives the same set.
		List<String> lines = run(dir, js("function tick() {}\n", 3, "0, 10, 11, 12", 40, 48,
				"var lib = engine.getSceneAddin().getScriptData(), set = lib.loadRules(0); new java.io.File('" + rules.getPath()
						+ "').delete(); print('cached ' + set.equals(lib.loadRules(0)));"));
		expect(lines, "dump 0:0,1,1,0,0,0,0,0,0, 10:0,1,0,1,0,0,7,0,0, 11:1,0,0,0,1,0,0,0,1, 12:1,0,0,0,1,0,0,0,1,");
		expect(lines, "cached true");
	}

	@Test
	public void chainsPassAMatchOnAndLogicThreeEndsTheGroup() throws Exception {
		File dir = game();
		groups(dir, 0, new byte[][] {
				entry(0, 0, 0, -1, all(is(11, 20, 0, 0), is(11, 21, 0, 5)), all(set(11, 30, 1, 1))), // AND fails
				entry(1, 1, 0, -1, all(is(11, 20, 0, 9), is(11, 20, 0, 0)), all(set(11, 31, 1, 1))), // OR holds
				entry(0, 1, 0, -1, all(), all(set(11, 32, 1, 1))), // skipped: e1 matched
				entry(0, 3, 0, -1, all(), all(set(11, 33, 1, 1))), // skipped: the skip passes on
				entry(0, 0, 0, 0, all(), all(set(11, 34, 1, 1))), // no runs left
				entry(1, 3, 0, -1, all(is(11, 20, 0, 0)), all(set(11, 35, 1, 1))), // ends the group
				entry(0, 0, 0, -1, all(), all(set(11, 36, 1, 1))) }, new byte[][] {
				entry(0, 0, 3, -1, all(), all(set(10, 30, 1, 1))) }); // no actor of type 3: never
		List<String> lines = run(dir, js("function tick() {}\n", 5, "11, 10", 30, 36, ""));
		// Entries 1 and 5 ran as often as each other; no other entry ran.
		assertTrue(lines.toString(), lines.stream().anyMatch(l -> l.matches("dump 11:0,([1-9]\\d*),0,0,0,\\1,0, 10:0,0,0,0,0,0,0,")));
	}

	@Test
	public void blocksFollowTheStateOfTheBlockBefore() throws Exception {
		File dir = game();
		byte[] yes = attr(-1, 10, 5, 0), no = attr(-1, 10, 2, 0);
		rules(dir, 0, block(ALWAYS, 0, 0, all(attr(-1, 10, 0, 2)), all(setAttr(-1, 50, 0, 1))),
				block(ELSE, 0, 0, all(yes), all(setAttr(-1, 51, 0, 1))),
				block(ELSE, 0, 0, all(yes), all(setAttr(-1, 52, 0, 1))), // the block before ran or was skipped
				block(ALWAYS, 0, 1, all(no, no), all(setAttr(-1, 53, 0, 1))),
				block(ELSE_GO, 6, 0, all(yes), all(setAttr(-1, 54, 0, 1))),
				block(ALWAYS, 0, 0, all(yes), all(setAttr(-1, 55, 0, 1))), // jumped over
				block(ELSE, 0, 0, all(yes), all(setAttr(-1, 56, 0, 1))),
				block(IF, 0, 1, all(no, attr(-1, 10, 0, 1)), all(setAttr(-1, 57, 0, 1))),
				block(ELIF, 0, 0, all(yes, attr(-1, 10, 0, 2)), all(setAttr(-1, 58, 0, 1))),
				block(ALWAYS, 0, 0, all(yes), all(setAttr(-1, 59, 0, 1))));
		List<String> lines = run(dir, js("function tick() {}\n", 3, "0, 10, 11", 50, 59, ""));
		expect(lines, "dump 0:0,1,0,0,1,0,1,0,0,1, 10:0,1,0,0,1,0,1,1,0,0, 11:1,0,0,0,1,0,1,0,1,0,");
	}
}
