package data;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.engine2.ResourceUtil;
import sample.SampleGame;
import support.GameHarness;

/** The game's script reads its data file and texts through the engine. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String HEAD = "var d = engine.getGameDataAddin();\n"
			+ "function p(s) { print('> ' + s); }\n";

	private static final boolean DATA = false, TEXT = true;

	/** Runs the script (ending with exitApp) on the sample game, the data or text file cut to keep bytes (less -keep if keep < 0). */
	private List<String> run(String js, boolean text, int keep) throws IOException {
		File dir = tmp.getRoot();
		SampleGame.write(dir);
		SampleGame.writeScript(dir, HEAD + js + "engine.exitApp();\n");
		if (keep != 0) {
			RandomAccessFile file = new RandomAccessFile(new File(dir, (text ? ResourceUtil.appendTerminator(
					ResourceUtil.appendTag(new StringBuilder(), (byte) 3)) : ResourceUtil.appendDataFileName(new StringBuilder())).toString()), "rw");
			file.setLength(keep < 0 ? file.length() + keep : keep);
			file.close();
		}
		List<String> out = new ArrayList<String>();
		for (String line : GameHarness.run(dir, 500)) {
			if (line.startsWith("> ") || line.startsWith("script error")) {
				out.add(line);
			}
		}
		return out;
	}

	@Test
	public void scriptReadsTheGameData() throws IOException {
		List<String> out = run("var e = d.getEquipment(0), g = d.getGoods(0), g1 = d.getGoods(1);\n"
				+ "p(e.getName() + ' ' + e.getPrice() + ' ' + g.getName() + ' ' + g1.getPrice());\n"
				+ "p('' + g.canUse() + g.canSell() + g.canDrop() + ' ' + g1.canUse() + g1.canSell() + g1.canDrop());\n"
				+ "var x = e.create(); x.setLevel(3); p(x.getLevel() + ' ' + x.getPropertyDatas()[0]);\n"
				+ "x.addLevel(5); p(x.getLevel() + ' ' + x.getPropertyDatas()[0] + ' ' + x.getCustomData(1));\n"
				+ "var c = g.getCanComposeItems(); p(c[0].getName() + ' ' + c[1].getName() + ' ' + g1.getCanComposeItems());\n"
				+ "p(d.getCostEntry(1).getPart(7).getValue() + ' ' + d.getHeroData(0).getJob().getAnimationIndex()"
				+ " + ' ' + d.getHeroData(1).getJob() + ' ' + d.getHeroData(0).getProperty(3, 2));\n"
				+ "var s = d.getStateDatas()[1]; p(s.canSell() + ' ' + s.isNotDroppable() + ' ' + s.getLoopEffects()[1].getAnimationIndex()"
				+ " + ' ' + s.getProperty(3, 0) + ' ' + d.getSkillData(1).isTradable());\n"
				+ "p(d.getAchievementDatas()[0].getSecondIds().length + ' ' + d.getWeaponDatas()[0].getDescription());\n"
				+ "var v = d.getSystemVariate(2); v.setValue(99); d.getSystemVariate(0).setValue(5);\n"
				+ "d.reloadSuperVariates(); p(v.getValue() + ' ' + d.getSystemVariate(0).getValue());\n"
				+ "v.setValue(99); d.resetSystemVariables(); p(v.getValue() + ' ' + d.getSystemVariate(0).getValue());\n"
				+ "var m = d.getCachedModel(0, 1); p((m == d.getCachedModel(0, 0)) + ' ' + (d.getCachedModel(1, 0) != null));\n"
				+ "d.releaseModelAt(0); p(m == d.getCachedModel(0, 1)); d.releaseAllModels();\n", DATA, 0);
		assertEquals(List.of("> Bronze Sword 100 Potion 30", "> truetruefalse truefalsetrue", "> 3 16", "> 8 20 8",
				"> Bronze Sword Ether null", "> 15 0 null 70", "> true false 3 4 true", "> 2 gold", "> 30 5", "> 30 10",
				"> true true", "> false"), out);
	}

	@Test
	public void scriptReadsTheTexts() throws IOException {
		assertEquals(List.of("> Iron Sword|Use Potion x2|{x} {99"),
				run("p(engine.getText(2) + '|' + engine.translateText(engine.getText(14)) + '|' + engine.translateText('{x} {99'));\n", DATA, 0));
	}

	@Test
	public void dataFileCutShortKeepsTheTablesReadBeforeTheFault() throws IOException {
		// The last 12 bytes are parts 6 and 7 of the second cost entry: every table is read, that entry up to part 6.
		assertEquals(List.of("> 2 7 13 0 null", "> started"), run("var c = d.getCostEntries(), e = d.getCostEntry(1);\n"
				+ "p(c.length + ' ' + d.getCostEntry(0).getPart(7).getValue() + ' ' + e.getPart(5).getValue()"
				+ " + ' ' + e.getPart(6).getValue() + ' ' + e.getPart(7));\np('started');\n", DATA, -12));
		// Cut inside the first task: that table holds one part-read record, no later table was read (each is
		// empty), and dispose passes over the record that was not reached.
		assertEquals(List.of("> 2 null 0 0", "> started"), run("var t = d.getTaskDatas();\n"
				+ "p(t.length + ' ' + t[1] + ' ' + d.getVariableDatas().length + ' ' + d.getCostEntries().length);\n"
				+ "d.dispose();\np('started');\n", DATA, 30));
	}

	@Test
	public void textDataCutShortKeepsTheTextsReadBeforeTheFault() throws IOException {
		// Count and the first two texts take 32 bytes; the third is cut.
		assertEquals(List.of("> A plain sword. null null"), run("p(engine.getText(1) + ' ' + engine.getText(2) + ' ' + d.getEquipment(1).getName());\n", TEXT, 36));
	}
}
