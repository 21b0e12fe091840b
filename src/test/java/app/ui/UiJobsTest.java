package app.ui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.GameHarness;

/**
 * The UI jobs from the start: the sample game's UI forms, driven by the game's script. The device
 * is 240x400 for the 480x800 virtual screen, so a device point is half its virtual one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w240dp-h400dp-mdpi")
public class UiJobsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Common script: hud is form 1 shown over the game form; on(w, kind, f) adds a mouse handler. */
	private static final String LIB = "var C = Packages.ui.control;\n"
			+ "function mouse(f) { return new C.MouseHandler({ handle: f }); }\n"
			+ "function event(f) { return new C.EventHandler({ handle: f }); }\n"
			+ "function later(f) { engine.postRunnable(new java.lang.Runnable({ run: f })); }\n"
			+ "var frames = 0, onFrame = [];\n"
			+ "function everyFrame(f) { onFrame.push(f); }\n"
			+ "later(function() {\n"
			+ "  engine.getGameForm().addPaintHandler(new C.DrawHandler({ handle: function() {\n"
			+ "    frames++; for (var i = 0; i < onFrame.length; i++) onFrame[i](); } }));\n"
			+ "  hud = engine.getUIAddin().createDialog('1'); hud.showDialog(); main(); });\n";

	private List<String> run(String js, int steps) throws Exception {
		return GameHarness.run(new File(tmp.getRoot(), "game"), LIB + js, steps);
	}

	@Test
	public void touchesReachWidgetsAndTheGameFormAtVirtualCoordinates() throws Exception {
		List<String> out = run("function main() {\n"
				+ "  var b = hud.getControl('button');\n"
				+ "  var say = function(s, e) { print('button ' + e.getMouseType() + ' ' + e.getX() + ' ' + e.getY() + ' ' + e.isInClient()); };\n"
				+ "  b.addMouseDownHandler(mouse(say)); b.addMouseDragHandler(mouse(say)); b.addMouseUpHandler(mouse(say));\n"
				+ "  engine.setGameMouseEventControl(hud.getControl('title'));\n"
				+ "  var input = engine.getInputAddin();\n"
				+ "  var show = function(what) { print(what + ' ' + input.getMouseType() + ' ' + input.getX() + ' ' + input.getY()); };\n"
				+ "  engine.dispatchTouchDown(200, 370, 0); engine.dispatchTouchDrag(100, 370, 0); engine.dispatchTouchUp(100, 370, 0);\n"
				+ "  engine.dispatchTouchDown(50, 10, 1); show('title');\n"
				+ "  engine.dispatchTouchDown(120, 200, 2); show('form');\n"
				+ "  engine.dispatchRectEvent(10, 20, 60, 80); show('rect');\n"
				+ "  engine.exitApp(); }\n", 200);
		assertEquals("[button 0 400 740 true, button 2 200 740 false, button 1 200 740 false, title 0 100 20, "
				+ "form 0 240 400, rect 6 20 40]", lines(out, "button ", "title ", "form ", "rect ").toString());
	}

	@Test
	public void boundWidgetsFollowAnActorPropertyUntilTheirHandlerIsRemoved() throws Exception {
		List<String> out = run("function onUi(w, v) { print('notify ' + w.getName() + ' ' + v); }\n"
				+ "function main() {\n"
				+ "  engine.setJsNotifyUpdateUIEventHandler('onUi');\n"
				+ "  var a = new Packages.app.actor.Actor(1, 7); a.attributes[5] = 30; a.attributes[6] = 1234;\n"
				+ "  var bar = hud.getControl('hp'), info = hud.getControl('info'), title = hud.getControl('title');\n"
				+ "  engine.addUpdateProgressBarHandler(bar, a, 2, 5, 100, 0);\n"
				+ "  engine.addUpdateUIDigitalTextHandler(info, a, 2, 6, 2);\n"
				+ "  engine.addUpdateUITextHandler(title, a, 2, 6);\n"
				+ "  everyFrame(function() {\n"
				+ "    if (frames == 2) { print('bar ' + bar.getValue() + ' ' + bar.getFillWidth() + ' ' + info.getText() + ' ' + title.getText()); a.attributes[5] = 60; }\n"
				+ "    if (frames == 3) { print('bar ' + bar.getValue()); engine.removeUpdateUIHandler(a, 2, 5); a.attributes[5] = 90; }\n"
				+ "    if (frames == 5) { print('bar ' + bar.getValue()); engine.exitApp(); } }); }\n", 200);
		assertEquals("[notify hp 30, notify info 1234, notify title 1234, bar 30 60 12.34 1234, notify hp 60, bar 60, bar 60]",
				lines(out, "notify ", "bar ").toString());
	}

	@Test
	public void dialogsHoldPlayUntilTheirTimeoutOrATouch() throws Exception {
		List<String> out = run("function main() {\n"
				+ "  var ui = engine.getUIAddin(), d = ui.createDialog('2'), i = ui.createDialog('3');\n"
				+ "  engine.setNoInteractiveDialogForm(100, d, d.getControl('name'), d.getControl('text'), d.getControl('hint'));\n"
				+ "  engine.setNoInteractiveDialogClickControls(d.getControl('close'));\n"
				+ "  engine.setInteractiveDialogForm(i, i.getControl('text'), i.getControl('prompt'));\n"
				+ "  engine.getStateAt(9).setText('Guide', 'Hello', null); engine.getStateAt(10).setText('Choose');\n"
				+ "  var step = 0, start = 0, seen = '';\n"
				+ "  engine.changeState(9); start = java.lang.System.currentTimeMillis();\n"
				+ "  everyFrame(function() {\n"
				+ "    var run = engine.isInStateGameRun(), now = java.lang.System.currentTimeMillis();\n"
				+ "    if (step == 0 && !run) { seen = d.isShown() + ' ' + d.getControl('name').getText() + ' ' + d.getControl('text').getText(); }\n"
				+ "    if (step == 0 && run) { print('timed out ' + seen + ' ' + (now - start >= 100) + ' ' + d.isShown()); step = 1;\n"
				+ "      engine.setNoInteractiveDialogForm(0, d, d.getControl('name'), d.getControl('text'), d.getControl('hint'));\n"
				+ "      engine.changeState(9); start = frames; }\n"
				+ "    else if (step == 1 && frames == start + 3) { print('waiting ' + run); engine.dispatchTouchDown(205, 365, 0); engine.dispatchTouchUp(205, 365, 0); step = 2; }\n"
				+ "    else if (step == 2) { print('clicked ' + run); engine.changeState(10); start = frames; step = 3; }\n"
				+ "    else if (step == 3 && frames == start + 3) { print('asking ' + run + ' ' + i.isShown() + ' ' + i.getControl('text').getText());\n"
				+ "      engine.dispatchTouchDown(100, 300, 0); engine.dispatchTouchUp(100, 300, 0); step = 4; }\n"
				+ "    else if (step == 4) { print('answered ' + run + ' ' + i.isShown()); engine.exitApp(); } }); }\n", 2000);
		assertEquals("[timed out true Guide Hello true false, waiting false, clicked true, asking false true Choose, answered true false]",
				lines(out, "timed ", "waiting ", "clicked ", "asking ", "answered ").toString());
	}

	@Test
	public void pathsStepsTweensAndAnimatorsEndOnce() throws Exception {
		List<String> out = run("function main() {\n"
				+ "  var b = hud.getControl('button'), t = hud.getControl('title'), hp = hud.getControl('hp'), info = hud.getControl('info');\n"
				+ "  b.moveAlongPath(new Packages.motion.MovePath([1, 2, 3], [0, -1, -2]), event(function() { print('path end ' + b.getLeft() + ' ' + b.getTop()); }));\n"
				+ "  t.startStep(3, event(function() { print('step end ' + frames); }));\n"
				+ "  hp.startTween(new C.LinearTween(10, 50, 30, 70, 4, event(function() { print('tween end ' + hp.getLeft() + ' ' + hp.getTop() + ' ' + frames); }), false));\n"
				+ "  var action = engine.getAddinAt(8).getGroups()[0].getAnimations()[0];\n"
				+ "  info.startAnimation(action, 2, 32, 32, 1, 1, false, false, event(function() { print('anim end'); }));\n"
				+ "  everyFrame(function() { if (frames == 30) engine.exitApp(); }); }\n", 400);
		assertEquals("[path end 386 697, step end 4, tween end 30 70 4, anim end]",
				lines(out, "path end", "step end", "tween end", "anim end").toString());
	}

	@Test
	public void controlFactoryWrapsANativeComponent() throws Exception {
		List<String> out = run("function main() {\n"
				+ "  var n = new Packages.view.Container.NativeComponent({\n"
				+ "    setBounds: function(x, y, w, h) { print('bounds ' + x + ' ' + y + ' ' + w + ' ' + h); },\n"
				+ "    setVisible: function(v) { print('visible ' + v); } });\n"
				+ "  var c = Packages.app.wrap.ControlFactory.create(n), d = engine.getUIAddin().createDialog('2');\n"
				+ "  d.add(c); c.setBounds(10, 20, 100, 50); c.setVisible(false);\n"
				+ "  print('wrapped ' + (c.getNativeComponent() === n) + ' ' + (Packages.app.wrap.ControlFactory.create(n) !== c));\n"
				+ "  engine.exitApp(); }\n", 200);
		assertEquals("[bounds 30 580 100 50, visible false, wrapped true true]",
				lines(out, "bounds ", "visible ", "wrapped ").toString());
	}

	private static List<String> lines(List<String> out, String... starts) {
		List<String> found = new java.util.ArrayList<String>();
		for (String line : out) {
			for (String s : starts) {
				if (line.startsWith(s)) {
					found.add(line);
				}
			}
		}
		return found;
	}
}
