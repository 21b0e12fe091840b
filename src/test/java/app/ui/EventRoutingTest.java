/*
 * Checks how UiManager routes touches, and how widgets raise draw and frame-flag events. Each test
 * builds forms, labels and handlers that append a line to heard, drives them with dispatchTouch or
 * paint, and then compares heard with the expected order. setUp shows a full-screen game form with
 * a listener that does not consume, then a 200x200 dialog at 100,100 above it. In dispatchTouch
 * the first argument is the mouse type the handlers record (0 down, 2 drag, 1 up), and the last
 * argument picks the pointer.
 */
package app.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import anim.Animation;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.ByteArrayInputStream;

import ui.control.DrawContext;
import ui.control.DrawHandler;
import ui.control.FrameFlagEntry;
import ui.control.FrameFlagHandler;
import ui.control.MouseHandler;
import ui.control.MouseState;
import ui.control.Widget;

/**
 * Faults in event routing: which form and control a touch reaches, and handlers that change the
 * handlers while an event is raised.
 */
public class EventRoutingTest {
	private final List<String> heard = new ArrayList<String>();
	private UiManager ui;
	private Form game, dialog;
	private Widget hidden;

	/**
	 * With handled set, one handler takes the label's down, drag and up, and records the name, the
	 * mouse type and " off" when the point lies outside the label.
	 */
	private Widget control(Form form, final String name, int x, int y, boolean handled) {
		Widget w = new Label(x, y, 50, 50, name);
		if (handled) {
			MouseHandler h = new MouseHandler() {
				@Override
				public void handle(Object sender, MouseState e) {
					heard.add(name + " " + e.getMouseType() + (e.isInClient() ? "" : " off"));
				}
			};
			w.addMouseDownHandler(h);
			w.addMouseDragHandler(h);
			w.addMouseUpHandler(h);
		}
		form.add(w);
		return w;
	}

	/**
	 * A second call replaces the form's listener: after the consume test listens again, it hears
	 * "dialog" only once per touch.
	 */
	private void listen(Form form, final String name, boolean consume) {
		form.setMouseListener(new Form.MouseListener() {
			@Override
			public void handle(MouseState e) {
				heard.add(name + " " + e.getMouseType() + " " + e.getX() + " " + e.getY());
			}
		}, consume);
	}

	@Before
	public void setUp() {
		ui = new UiManager();
		game = new Form(0, 0, 480, 800);
		listen(game, "game", false);
		game.showDialog();
		dialog = new Form(100, 100, 200, 200);
		control(dialog, "button", 10, 10, true);
		control(dialog, "cover", 30, 30, false);
		// Placed at 100,100 inside the dialog, this label covers screen points 200 to 250, where
		// the 210,210 touch lands.
		hidden = control(dialog, "hidden", 100, 100, true);
		hidden.setVisible(false);
		// Because it is shown after the game form, the dialog is the topmost form.
		dialog.showDialog();
	}

	@Test
	public void aDownGoesToTheTopmostFormAndControlThatTakeIt() {
		ui.dispatchTouch(0, 135, 135, 0, 0, 0); // under cover, which takes no touch: button
		ui.dispatchTouch(0, 210, 210, 0, 0, 1); // the hidden control: nothing in the dialog takes it
		ui.dispatchTouch(0, 50, 50, 0, 0, 2); // outside the dialog
		dialog.hide();
		ui.dispatchTouch(0, 115, 115, 0, 0, 3); // a hidden form takes nothing
		// The game listener records the dispatched point unchanged, because the game form starts
		// at 0,0.
		assertEquals("[button 0, game 0 210 210, game 0 50 50, game 0 115 115]", heard.toString());
	}

	@Test
	public void dragAndUpFollowTheDownOfTheirPointerOnly() {
		ui.dispatchTouch(0, 115, 115, 0, 0, 0);
		ui.dispatchTouch(0, 400, 400, 0, 0, 1);
		// Pointer 0 went down on the button, so this drag at 300,300 still goes to the button, and
		// it is marked off because the point lies outside it.
		ui.dispatchTouch(2, 300, 300, 185, 185, 0);
		ui.dispatchTouch(1, 300, 300, 0, 0, 0);
		ui.dispatchTouch(2, 115, 115, 0, 0, 0); // after its up, the form under it
		// Pointer 1 went down on the game form at 400,400, so its up goes there too, even though
		// 120,120 lies inside the dialog.
		ui.dispatchTouch(1, 120, 120, 0, 0, 1);
		assertEquals("[button 0, game 0 400 400, button 2 off, button 1 off, game 2 115 115, game 1 120 120]", heard.toString());
	}

	@Test
	public void aConsumingListenerKeepsTouchesFromItsControls() {
		// While the listener consumes, it hears both the down and the up, and the button under
		// 115,115 hears neither.
		listen(dialog, "dialog", true);
		ui.dispatchTouch(0, 115, 115, 0, 0, 0);
		ui.dispatchTouch(1, 115, 115, 0, 0, 0);
		listen(dialog, "dialog", false);
		// Without consume, the listener hears the down first and the button hears it after; the
		// type 6 touch reaches only the listener. Every dialog line shows 115 115, the dispatched
		// screen point, not a point relative to the dialog.
		ui.dispatchTouch(0, 115, 115, 0, 0, 0);
		ui.dispatchTouch(6, 115, 115, 130, 140, 0);
		assertEquals("[dialog 0 115 115, dialog 1 115 115, dialog 0 115 115, button 0, dialog 6 115 115]",
				heard.toString());
	}

	@Test
	public void aDrawHandlerMayRemoveHandlersWhileTheDrawIsRaised() {
		final Widget w = new Widget();
		final DrawHandler second = new DrawHandler() {
			@Override
			public void handle(Object sender, DrawContext e) {
				heard.add("second");
			}
		};
		w.addDrawHandler(new DrawHandler() {
			@Override
			public void handle(Object sender, DrawContext e) {
				heard.add("first");
				// Both removals happen while the first paint is raising the draw event; the
				// expected list shows that second still runs in that raise and that no handler
				// runs on the second paint.
				w.removeDrawHandler(this);
				w.removeDrawHandler(second);
			}
		});
		w.addDrawHandler(second);
		DrawContext ctx = new DrawContext();
		w.paint(ctx);
		w.paint(ctx);
		assertEquals("[first, second]", heard.toString());
	}

	/** An animation of frames with these flags, each shown for two draws. */
	private static Animation animation(int... flags) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Writes the layout the Animation constructor reads: a frame count, then for each frame an
		// int of offsets, the flag, a duration and a part count.
		out.writeShort(flags.length);
		for (int flag : flags) {
			out.writeInt(0); // offsets
			out.writeShort(flag);
			out.writeShort(1); // duration
			out.writeByte(0); // parts
		}
		return new Animation(null, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
	}

	private void flagHandler(Widget w, final String name, Animation a, int flag) {
		FrameFlagHandler h = new FrameFlagHandler() {
			@Override
			public void handle(Object sender, FrameFlagEntry e) {
				// Records the index of the current frame within its action's frame array, found
				// with indexOf.
				heard.add(name + " " + java.util.Arrays.asList(e.getAction().getFrames()).indexOf(e.getFrame()));
			}
		};
		h.addEntry(a, (short) flag);
		h.addEntry(a, (short) flag); // adds nothing: the pair is there
		w.addFrameFlagHandler(h);
	}

	@Test
	public void aFrameFlagReachesOnlyTheHandlersOfItsActionAndFlag() throws Exception {
		Widget w = new Widget();
		Animation a = animation(7, 8, 7), other = animation(7);
		flagHandler(w, "seven", a, 7);
		flagHandler(w, "eight", a, 8);
		flagHandler(w, "other", other, 7);
		w.startAnimation(a, 4, 10, 10, 1, 1, false, false, null);
		DrawContext ctx = new DrawContext();
		// Nine paints at two draws a frame show frames 0,0,1,1,2,2,0,0,1. Each flag is heard once
		// per showing, not once per draw, and the repeated entry does not double it. "other" is
		// never heard, because its entry is for a different animation.
		for (int i = 0; i < 9; i++) {
			w.paint(ctx);
		}
		// the loop brings frames 0 and 1 back: their flags are heard again
		assertEquals("[seven 0, eight 1, seven 2, seven 0, eight 1]", heard.toString());
	}
}
