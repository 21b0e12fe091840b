/*
 * Drives input from scripts through GameHarness. It follows a key's state across two timer ticks,
 * checks touches scaled from device to virtual coordinates, and checks that a form shown while the
 * script loads takes a touch ahead of the game form.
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
public class InputTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void keysAndScaledTouchesReachInputAndGameForm() throws Exception {
		// The key is pressed before the timer starts. Step 1 expects key 7 to be pressed and down.
		// After keyReleased, step 2 expects it released, no longer down, and no longer pressed.
		List<String> lines = GameHarness.run(tmp.getRoot(), "var I = Packages.app.core.Input, step = 0;\n"
				+ "engine.setFps(50);\n"
				+ "engine.keyPressed(7);\n"
				+ "engine.getTimerAddin().schedule(function () {\n"
				+ "  var m = engine.getInputAddin(); step++;\n"
				+ "  if (step == 1) { print('pressed ' + I.isPressed(7) + ' ' + I.isDown(7)); engine.keyReleased(7); }\n"
				+ "  if (step == 2) { print('released ' + I.isReleased(7) + ' ' + I.isDown(7) + ' ' + I.isPressed(7));\n"
				+ "    engine.dispatchTouchDown(engine.getDeviceWidth() / 2, engine.getDeviceHeight() / 2, 0);\n"
				+ "    print('down ' + m.getX() + ',' + m.getY() + ' ' + m.getMouseType());\n"
				+ "    engine.dispatchTouchDrag(engine.getDeviceWidth(), engine.getDeviceHeight(), 0);\n"
				+ "    print('drag ' + m.getX() + ',' + m.getY() + ' ' + m.getMouseType());\n"
				+ "    engine.dispatchTouchUp(0, 0, 0); print('up ' + m.getX() + ',' + m.getY() + ' ' + m.getMouseType());\n"
				+ "    engine.exitApp(); }\n"
				+ "}, 20, true);\n", 500);
		assertTrue(lines.toString(), lines.contains("pressed true true"));
		assertTrue(lines.toString(), lines.contains("released true false false"));
		// The device centre and corner map to 240,400 and 480,800, the half and the whole of the
		// 480x800 virtual screen, because the script takes them from getDeviceWidth and
		// getDeviceHeight. Types 0, 2 and 1 are the down, the drag and the up.
		assertTrue(lines.toString(), lines.contains("down 240,400 0"));
		assertTrue(lines.toString(), lines.contains("drag 480,800 2"));
		assertTrue(lines.toString(), lines.contains("up 0,0 1"));
	}

	/** A form that hs_main shows as it starts lies over the game form: its widget hears the touch. */
	@Test
	public void formsShownAsTheScriptStartsLieOverTheGameForm() throws Exception {
		// The touch is the virtual point 420,740 scaled to the device, which the test expects to
		// lie inside hud's button. The timer does not repeat, so it fires once.
		List<String> lines = GameHarness.run(tmp.getRoot(), "var hud = engine.getUIAddin().createDialog('1');\n"
				+ "hud.getControl('button').addMouseDownHandler(new Packages.ui.control.MouseHandler({ handle: function() { print('button down'); } }));\n"
				+ "hud.showDialog();\n"
				+ "engine.getTimerAddin().schedule(function () {\n"
				+ "  engine.dispatchTouchDown(engine.getDeviceWidth() * 420 / 480, engine.getDeviceHeight() * 740 / 800, 0);\n"
				+ "  engine.exitApp(); }, 20, false);\n", 500);
		assertTrue(lines.toString(), lines.contains("button down"));
	}
}
