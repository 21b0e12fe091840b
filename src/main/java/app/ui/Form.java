package app.ui;

import java.util.ArrayList;

import app.engine2.Graphics;

import ui.control.BaseEvent;
import ui.control.DrawContext;
import ui.control.DrawHandler;
import ui.control.EventHandler;
import ui.control.MouseState;
import ui.control.StateEvent;
import ui.control.StateHandler;
import ui.control.Widget;

/**
 * A screen or dialog: a widget that holds controls. UiManager draws the shown forms in the order
 * they were shown and sends touches to the topmost one under them.
 */
public class Form extends Widget {

	/**
	 * Hears every touch on its form, before the form's controls do.
	 */
	public interface MouseListener {
		public abstract void handle(MouseState e);
	}

	private final static Object RESET_KEY = new Object();
	private final static Object DISPOSE_KEY = new Object();
	private final static Object SHOWN_KEY = new Object();

	private final ArrayList<Widget> controls = new ArrayList<Widget>();
	private final DrawContext context = new DrawContext();
	MouseListener mouseListener;
	boolean consumeMouse;
	private boolean shownPending;

	/** Fills the form with its colour before the other paint handlers run. */
	private DrawHandler basePaint = new DrawHandler() {
		@Override
		public void handle(Object sender, DrawContext e) {
			Graphics g = e.getGraphics();
			g.setColor(color);
			g.fillRect(getScreenX(), getScreenY(), getWidth(), getHeight());
		}
	};

	public Form(int x, int y, int w, int h) {
		setBounds(x, y, w, h);
		color = 0xFF000000;
		addDrawHandler(basePaint);
	}

	public void add(Widget control) {
		control.setParent(this);
		controls.add(control);
	}

	/** The control of that name, or null. */
	public Widget getControl(String name) {
		for (Widget c : controls) {
			if (name.equals(c.getName())) {
				return c;
			}
		}
		return null;
	}

	public void addPaintHandler(DrawHandler h) {
		addDrawHandler(h);
	}

	public void removeBasePaintEvent() {
		removeDrawHandler(basePaint);
	}

	public void addResetHandler(EventHandler h) {
		getListeners().add(RESET_KEY, h);
	}

	public void addDisposeHandler(StateHandler h) {
		getListeners().add(DISPOSE_KEY, h);
	}

	/** Shown handlers hear the form once it has been drawn after showDialog. */
	public void addShownHandler(EventHandler h) {
		getListeners().add(SHOWN_KEY, h);
	}

	/**
	 * With consumeMouse, the touches the listener hears go no further; otherwise the control
	 * under them hears them too.
	 */
	public void setMouseListener(MouseListener listener, boolean consumeMouse) {
		this.mouseListener = listener;
		this.consumeMouse = consumeMouse;
	}

	public void showDialog() {
		shownPending = true;
		UiManager.getInstance().show(this);
	}

	public void hide() {
		UiManager.getInstance().hide(this);
	}

	public boolean isShown() {
		return UiManager.getInstance().isShown(this);
	}

	public void reset() {
		raise(RESET_KEY, this, BaseEvent.EMPTY);
	}

	/**
	 * Draws the form (its paint handlers), then its controls in the order they were added.
	 */
	public void paint(Graphics g) {
		if (!isVisible()) {
			return;
		}
		context.setGraphics(g);
		context.setClipRectangle(getScreenX(), getScreenY(), getWidth(), getHeight());
		paint(context);
		for (Widget c : controls.toArray(new Widget[controls.size()])) {
			c.paint(context);
		}
		if (shownPending) {
			shownPending = false;
			raise(SHOWN_KEY, this, BaseEvent.EMPTY);
		}
	}

	/**
	 * Gives a touch down to the topmost visible control under it that takes touches, and returns
	 * that control, or null.
	 */
	Widget press(MouseState e) {
		for (int i = controls.size() - 1; i >= 0; i--) {
			Widget c = controls.get(i);
			if (c.isVisible() && c.contains(e.getX(), e.getY()) && c.fireMouseDown(e)) {
				return c;
			}
		}
		return null;
	}

	/** Hides the form, raises its dispose event and disposes its controls. */
	@Override
	public void dispose() {
		if (UiManager.getInstance() != null) {
			UiManager.getInstance().hide(this);
		}
		if (getListeners() != null) {
			raise(DISPOSE_KEY, this, new StateEvent());
		}
		for (Widget c : controls) {
			c.dispose();
		}
		controls.clear();
		context.dispose();
		super.dispose();
	}
}
