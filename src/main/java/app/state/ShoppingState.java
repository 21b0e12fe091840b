/*
 * Places both boxes in screen coordinates on entry, by subtracting their parent's screen position,
 * and shows each parent form as a dialog; on exit it hides those parent forms. Painting draws
 * state 0 beneath them.
 */
package app.state;

import app.engine.Engine;
import app.engine2.Graphics;
import app.ui.Form;
import app.ui.ImageBox;

/**
 * State 11: the shop. The dimmer covers the screen, the background sits in its middle, and their
 * form shows until the script changes the state again.
 */
public class ShoppingState extends GameState {

	private ImageBox background, dimmer;
	private int screenWidth, screenHeight;

	public void setShoppingForm(ImageBox background, ImageBox dimmer, int screenWidth, int screenHeight) {
		this.background = background;
		this.dimmer = dimmer;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
	}

	@Override
	public void onEnter() {
		if (dimmer != null) {
			// Subtracting the parent's screen offset puts the dimmer's corner at screen 0,0, so it
			// covers the screen wherever its form sits.
			dimmer.setBounds(-dimmer.getParent().getScreenX(), -dimmer.getParent().getScreenY(), screenWidth, screenHeight);
			show(dimmer);
		}
		if (background != null) {
			// Screen 800 wide, background 400, parent at screen x 100: x = (800 - 400) / 2 - 100 =
			// 100, which lands at screen 200, centred.
			background.setBounds((screenWidth - background.getWidth()) / 2 - background.getParent().getScreenX(),
					(screenHeight - background.getHeight()) / 2 - background.getParent().getScreenY(),
					background.getWidth(), background.getHeight());
			show(background);
		}
	}

	@Override
	public void update() {
	}

	@Override
	public void paint(Graphics g) {
		Engine.getInstance().getStateAt(0).paint(g);
	}

	@Override
	public void onExit() {
		if (dimmer != null) {
			((Form) dimmer.getParent()).hide();
		}
		if (background != null) {
			((Form) background.getParent()).hide();
		}
	}

	@Override
	public void dispose() {
		background = null;
		dimmer = null;
	}

	private static void show(ImageBox box) {
		box.setVisible(true);
		((Form) box.getParent()).showDialog();
	}
}
