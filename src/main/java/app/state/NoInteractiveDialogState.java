package app.state;

import app.engine.Engine;
import app.engine.GameEngine;
import app.engine2.Graphics;
import app.ui.Form;
import app.ui.ImageBox;
import app.ui.Label;
import app.ui.TextArea;

import ui.control.MouseHandler;
import ui.control.MouseState;
import ui.control.Widget;

/**
 * State 9: shows the dialog form with its title and text until its timeout (milliseconds, 0 for
 * none) has passed or a click control is touched, then play goes on in the state it came from
 * (the game run, or the wait state of a held script).
 */
public class NoInteractiveDialogState extends GameState {

	private int timeoutMs;
	private Form form;
	private Label titleLabel;
	private TextArea textWidget, hintWidget;
	private ImageBox image;
	private Widget[] clickControls = new Widget[0];
	private String title, text, hint;
	private long enteredAt;
	private int returnState;
	private boolean clicked;

	private final MouseHandler clickHandler = new MouseHandler() {
		@Override
		public void handle(Object sender, MouseState e) {
			clicked = true;
		}
	};

	public void setDialogForm(int timeoutMs, Form form, Label titleLabel, TextArea textWidget) {
		setDialogFormWithImage(timeoutMs, form, titleLabel, textWidget, null, null);
	}

	public void setDialogFormWithHint(int timeoutMs, Form form, Label titleLabel, TextArea textWidget,
			TextArea hintWidget) {
		setDialogFormWithImage(timeoutMs, form, titleLabel, textWidget, hintWidget, null);
	}

	public void setDialogFormWithImage(int timeoutMs, Form form, Label titleLabel, TextArea textWidget,
			TextArea hintWidget, ImageBox image) {
		this.timeoutMs = timeoutMs;
		this.form = form;
		this.titleLabel = titleLabel;
		this.textWidget = textWidget;
		this.hintWidget = hintWidget;
		this.image = image;
	}

	/** Touching one of these (its touch up) ends the dialog. */
	public void setClickControls(Widget... widgets) {
		for (Widget w : clickControls) {
			w.removeMouseUpHandler(clickHandler);
		}
		clickControls = widgets == null ? new Widget[0] : widgets;
		for (Widget w : clickControls) {
			w.addMouseUpHandler(clickHandler);
		}
	}

	/** What the dialog shows the next time it is entered; the hint may be null. */
	public void setText(String title, String text, String hint) {
		this.title = title;
		this.text = text;
		this.hint = hint;
	}

	@Override
	public void onEnter() {
		GameEngine engine = Engine.getInstance();
		// The engine has not yet left the state it comes from.
		returnState = engine.isInStateGameRun() ? 0 : 1;
		clicked = false;
		enteredAt = System.currentTimeMillis();
		if (titleLabel != null) {
			titleLabel.setText(title);
		}
		if (textWidget != null) {
			textWidget.setText(text);
		}
		if (hintWidget != null) {
			hintWidget.setVisible(hint != null);
			hintWidget.setText(hint);
		}
		if (image != null) {
			image.setVisible(true);
		}
		if (form != null) {
			form.showDialog();
		}
	}

	@Override
	public void update() {
		if (clicked || (timeoutMs > 0 && System.currentTimeMillis() - enteredAt >= timeoutMs)) {
			Engine.getInstance().changeState(returnState);
		}
	}

	@Override
	public void paint(Graphics g) {
		Engine.getInstance().getStateAt(0).paint(g);
	}

	@Override
	public void onExit() {
		if (form != null) {
			form.hide();
		}
	}

	@Override
	public void dispose() {
		setClickControls();
		form = null;
	}
}
