/*
 * Runs a script that shows three tips and stops the run on the fifth paint of the game form, then
 * reads the tips still held by the TipsManager singleton and checks each one's text, place and
 * text color.
 */
package app.tips;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.GameHarness;

/** The script shows tips; the run ends in the fifth frame. */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void tipsMoveAtTheirSpeedAndGoAfterTheirDuration() throws Exception {
		// The |0 turns each 0xFF… color into a signed 32-bit number so it fits a Java int; the
		// expected list holds no 'brief' tip, whose duration is 1.
		GameHarness.run(new File(tmp.getRoot(), "game"), "var frames = 0;\n"
				+ "engine.postRunnable(new java.lang.Runnable({ run: function() {\n"
				+ "  engine.showTips('moving', 10000, 100, 300, 100, 100, 10);\n"
				+ "  engine.showTips('brief', 1, 50, 50, 50, 50, 0);\n"
				+ "  engine.showTips('kept', 10000, 60, 60, 0, 0, 1000, 0xFFFF0000|0, 0xFF000000|0, 0xFFFFFFFF|0);\n"
				+ "  engine.getGameForm().addPaintHandler(new Packages.ui.control.DrawHandler({ handle: function() {\n"
				+ "    if (++frames == 5) engine.exitApp(); } })); } }));\n", 200);
		StringBuilder tips = new StringBuilder();
		for (TipsManager.Tip t : TipsManager.getInstance().tips) {
			tips.append(t.text + " " + t.x + " " + t.y + " " + Integer.toHexString(t.textColor) + "; ");
		}
		// Integer.toHexString prints the int's bits unsigned, so the color passed as 0xFFFF0000|0
		// reads back as ffff0000.
		assertEquals("moving 100.0 150.0 ffffffff; kept 60.0 60.0 ffff0000; ", tips.toString());
	}
}
