/*
 * Runs JavaScript against the sample game through GameHarness and checks what the script reports.
 * LIB goes in front of every test's script: it posts one runnable that adds a paint handler to the
 * game form, shows form 1 as hud, and calls the test's main(). The paint handler counts frames and
 * calls tick, which main may replace with its own. run keeps only the lines printed by say,
 * stripped of their "ui " prefix, so each assertion compares those lines in the order they were
 * said.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.GameHarness;

/**
 * The game's script drives the sample game's forms. The device is 240x400 for the 480x800 virtual
 * screen: a device point is half its virtual one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w240dp-h400dp-mdpi")
public class UiTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Before the first frame: form 1 (hud) shows, main() runs; each frame counts frames and runs tick(). */
	private static final String LIB = "var C = Packages.ui.control, frames = 0, hud;\n"
			+ "function say(s) { print('ui ' + s); }\n"
			+ "function tick() {}\n"
			+ "function event(f) { return new C.EventHandler({ handle: f }); }\n"
			+ "engine.postRunnable(new java.lang.Runnable({ run: function() {\n"
			+ "  engine.getGameForm().addPaintHandler(new C.DrawHandler({ handle: function() { frames++; tick(); } }));\n"
			+ "  hud = engine.getUIAddin().createDialog('1'); hud.showDialog(); main(); } }));\n";

	private List<String> run(String js) throws Exception {
		List<String> said = new ArrayList<String>();
		for (String line : GameHarness.run(new File(tmp.getRoot(), "game"), LIB + js, 2000)) {
			if (line.startsWith("ui ")) {
				said.add(line.substring(3));
			}
		}
		return said;
	}

	@Test
	public void touchesReachWidgetsAndTheGameFormAtVirtualCoordinates() throws Exception {
		// Device points double into virtual ones. The down at 200,370 reaches the button at
		// 400,740, and the drag to 100,370 arrives at 200,740, outside it, so isInClient is false.
		// The input addin then reads 50,10 as 100,20 and 120,200 as 240,400, and the rect event at
		// 10,20 reads as type 6 at 20,40.
		assertEquals("[0 400 740 true, 2 200 740 false, 1 200 740 false, title 0 100 20, form 0 240 400, rect 6 20 40]",
				run("function main() {\n"
				+ "  var b = hud.getControl('button'), input = engine.getInputAddin();\n"
				+ "  var h = new C.MouseHandler({ handle: function(s, e) { say(e.getMouseType() + ' ' + e.getX() + ' ' + e.getY() + ' ' + e.isInClient()); } });\n"
				+ "  b.addMouseDownHandler(h); b.addMouseDragHandler(h); b.addMouseUpHandler(h);\n"
				+ "  engine.setGameMouseEventControl(hud.getControl('title'));\n"
				+ "  var show = function(what) { say(what + ' ' + input.getMouseType() + ' ' + input.getX() + ' ' + input.getY()); };\n"
				+ "  engine.dispatchTouchDown(200, 370, 0); engine.dispatchTouchDrag(100, 370, 0); engine.dispatchTouchUp(100, 370, 0);\n"
				+ "  engine.dispatchTouchDown(50, 10, 1); show('title');\n"
				+ "  engine.dispatchTouchDown(120, 200, 2); show('form');\n"
				+ "  engine.dispatchRectEvent(10, 20, 60, 80); show('rect');\n"
				+ "  engine.exitApp(); }\n").toString());
	}

	@Test
	public void boundWidgetsFollowAnActorPropertyUntilTheirHandlerIsRemoved() throws Exception {
		// onUi hears each bound widget's first value, and the digital text shows 1234 as 12.34
		// with 2. A value of 30 gives a fill width of 60, and the change to 60 reaches onUi before
		// frame 3 reads the bar. After removeUpdateUIHandler the 90 never shows, so frame 5 still
		// reads 60.
		assertEquals("[hp 30, info 1234, title 1234, 30 60 12.34 1234, hp 60, 60, 60]",
				run("function onUi(w, v) { say(w.getName() + ' ' + v); }\n"
				+ "function main() {\n"
				+ "  engine.setJsNotifyUpdateUIEventHandler('onUi');\n"
				+ "  var a = new Packages.app.actor.Actor(1, 7); a.attributes[5] = 30; a.attributes[6] = 1234;\n"
				+ "  var bar = hud.getControl('hp'), info = hud.getControl('info'), title = hud.getControl('title');\n"
				+ "  engine.addUpdateProgressBarHandler(bar, a, 2, 5, 100, 0);\n"
				+ "  engine.addUpdateUIDigitalTextHandler(info, a, 2, 6, 2);\n"
				+ "  engine.addUpdateUITextHandler(title, a, 2, 6);\n"
				+ "  tick = function() {\n"
				+ "    if (frames == 2) { say(bar.getValue() + ' ' + bar.getFillWidth() + ' ' + info.getText() + ' ' + title.getText()); a.attributes[5] = 60; }\n"
				+ "    if (frames == 3) { say(bar.getValue()); engine.removeUpdateUIHandler(a, 2, 5); a.attributes[5] = 90; }\n"
				+ "    if (frames == 5) { say(bar.getValue()); engine.exitApp(); } }; }\n").toString());
	}

	@Test
	public void dialogsHoldPlayUntilTheirTimeoutOrATouch() throws Exception {
		// The tick handler steps through stages. Step 0 samples d while play is held; once play
		// runs again, it checks that at least 100 ms have passed and that d is hidden. form(0)
		// then sets a timeout of 0, and three frames later play is still held, until the touch at
		// device 205,365. State 10 shows i with Choose and holds play until the touch at 100,300.
		// start holds milliseconds in step 0 and a frame count after that.
		assertEquals("[timed out true Guide Hello true false, waiting false, clicked true, asking false true Choose, answered true false]",
				run("function main() {\n"
				+ "  var ui = engine.getUIAddin(), d = ui.createDialog('2'), i = ui.createDialog('3'), step = 0, start, seen;\n"
				+ "  var form = function(timeout) { engine.setNoInteractiveDialogForm(timeout, d, d.getControl('name'), d.getControl('text'), d.getControl('hint')); };\n"
				+ "  form(100); engine.setNoInteractiveDialogClickControls(d.getControl('close'));\n"
				+ "  engine.setInteractiveDialogForm(i, i.getControl('text'), i.getControl('prompt'));\n"
				+ "  engine.getStateAt(9).setText('Guide', 'Hello', null); engine.getStateAt(10).setText('Choose');\n"
				+ "  start = java.lang.System.currentTimeMillis(); engine.changeState(9);\n"
				+ "  tick = function() {\n"
				+ "    var run = engine.isInStateGameRun();\n"
				+ "    if (step == 0 && !run) seen = d.isShown() + ' ' + d.getControl('name').getText() + ' ' + d.getControl('text').getText();\n"
				+ "    else if (step == 0) { say('timed out ' + seen + ' ' + (java.lang.System.currentTimeMillis() - start >= 100) + ' ' + d.isShown());\n"
				+ "      form(0); engine.changeState(9); start = frames; step = 1; }\n"
				+ "    else if (step == 1 && frames == start + 3) { say('waiting ' + run); engine.dispatchTouchDown(205, 365, 0); engine.dispatchTouchUp(205, 365, 0); step = 2; }\n"
				+ "    else if (step == 2) { say('clicked ' + run); engine.changeState(10); start = frames; step = 3; }\n"
				+ "    else if (step == 3 && frames == start + 3) { say('asking ' + run + ' ' + i.isShown() + ' ' + i.getControl('text').getText());\n"
				+ "      engine.dispatchTouchDown(100, 300, 0); engine.dispatchTouchUp(100, 300, 0); step = 4; }\n"
				+ "    else if (step == 4) { say('answered ' + run + ' ' + i.isShown()); engine.exitApp(); } }; }\n").toString());
	}

	@Test
	public void pathsStepsTweensAndAnimatorsEndOnce() throws Exception {
		// Each end handler is said exactly once within 30 frames. The tween ends at its target
		// 30,70 on frame 4, the step started with 3 also ends on frame 4, and the animation ends
		// on frame 3.
		assertEquals("[anim end 3, tween end 30 70 4, step end 4, path end 386 697]", run("function main() {\n"
				+ "  var b = hud.getControl('button'), hp = hud.getControl('hp');\n"
				+ "  b.moveAlongPath(new Packages.motion.MovePath([1, 2, 3], [0, -1, -2]), event(function() { say('path end ' + b.getLeft() + ' ' + b.getTop()); }));\n"
				+ "  hud.getControl('title').startStep(3, event(function() { say('step end ' + frames); }));\n"
				+ "  hp.startTween(new C.LinearTween(10, 50, 30, 70, 4, event(function() { say('tween end ' + hp.getLeft() + ' ' + hp.getTop() + ' ' + frames); }), false));\n"
				+ "  var action = engine.getAddinAt(8).getGroups()[0].getAnimations()[0];\n"
				+ "  hud.getControl('info').startAnimation(action, 2, 32, 32, 1, 1, false, false, event(function() { say('anim end ' + frames); }));\n"
				+ "  tick = function() { if (frames == 30) engine.exitApp(); }; }\n").toString());
	}

	/**
	 * A bare widget painted 8 times (a space after each): x an image drawn, e the sequence's end, t
	 * the throttled handler, then what each frame tween's end saw. The sequence starts at its
	 * action 1, frame 1, whose part was remapped to image 1 (not loaded): remaps go from the original.
	 */
	@Test
	public void sequencesRemapsThrottlesAndFrameTweensRunOnAWidget() throws Exception {
		// The expected string splits into the eight paints as "", "xt", "xe", "z100t", "", "t",
		// "31", "t". Images are drawn on paints 2 and 3, and the sequence ends on paint 3. The
		// throttled handler fires on every second paint. The second tween ends on paint 4 with
		// zoomX 100, and the first ends on paint 7 with left 31.
		assertEquals("[ xt xe z100t  t 31 t ]", run("function main() {\n"
				+ "  var lib = engine.getAddinAt(8), a = lib.getGroups()[0].getAnimations(), w = new C.Widget(), ctx = new C.DrawContext(), s = '';\n"
				+ "  ctx.setGraphics(new Packages.app.engine2.Graphics({ drawTexture: function() { s += 'x'; } }));\n"
				+ "  engine.getAddinAt(6).loadMLGs(0); var st = new C.FrameState(lib); st.mapIndex(a[1], 0, 1); st.mapIndex(a[1], 1, 0);\n"
				+ "  w.startSequence(new Packages.sequence.ActionSequence([a[0], a[1]]), 1, 1, 3, 32, 32, 1, 1, false, false, event(function() { s += 'e'; }));\n"
				+ "  w.addFrameHandler(new JavaAdapter(C.ThrottledHandler, { handle: function() { s += 't'; } }, 1));\n"
				+ "  w.startTween(new C.FrameTween(0, 0, 31, 7, false, event(function() { s += w.getLeft(); })));\n"
				+ "  w.startTween(new C.FrameTween(2, 100, 150, 2, true, event(function() { s += 'z' + w.zoomX; })));\n"
				+ "  for (var i = 0; i < 8; i++) { w.paint(ctx); s += ' '; }\n"
				+ "  say(s); engine.exitApp(); }\n").toString());
	}

	/** The x where an animation's image lands on a widget scaled 2x1, then on one scaled 2x2: only the x scale places it. */
	@Test
	public void anAnimationOnAWidgetScaledOnOneAxisIsPlacedByThatAxis() throws Exception {
		List<String> said = run("function main() {\n"
				+ "  var a = engine.getAddinAt(8).getGroups()[0].getAnimations()[0], ctx = new C.DrawContext(), s = [];\n"
				+ "  ctx.setGraphics(new Packages.app.engine2.Graphics({ drawTexture: function(i, x) { s.push(x); } }));\n"
				+ "  engine.getAddinAt(6).loadMLGs(0);\n"
				+ "  [1, 2].forEach(function(k) { var w = new C.Widget(); w.setScale(2, k); w.startAnimation(a, 2, 32, 32, 1, 1, false, false, null); w.paint(ctx); });\n"
				+ "  say(s.join(' ')); engine.exitApp(); }\n");
		// One line means say ran once; two values mean each widget's paint drew exactly one image.
		assertEquals(1, said.size());
		String[] x = said.get(0).split(" ");
		assertEquals(said.toString(), 2, x.length);
		assertEquals(said.toString(), x[0], x[1]);
	}

	@Test
	public void controlFactoryWrapsANativeComponent() throws Exception {
		// The native component is given screen bounds, so a local 10,20 inside dialog 2 arrives as
		// 30,580. create returns a new wrapper on each call, around the same component.
		assertEquals("[bounds 30 580 100 50, visible false, wrapped true true]", run("function main() {\n"
				+ "  var n = new Packages.view.Container.NativeComponent({\n"
				+ "    setBounds: function(x, y, w, h) { say('bounds ' + x + ' ' + y + ' ' + w + ' ' + h); },\n"
				+ "    setVisible: function(v) { say('visible ' + v); } });\n"
				+ "  var c = Packages.app.wrap.ControlFactory.create(n);\n"
				+ "  engine.getUIAddin().createDialog('2').add(c); c.setBounds(10, 20, 100, 50); c.setVisible(false);\n"
				+ "  say('wrapped ' + (c.getNativeComponent() === n) + ' ' + (Packages.app.wrap.ControlFactory.create(n) !== c));\n"
				+ "  engine.exitApp(); }\n").toString());
	}
}
