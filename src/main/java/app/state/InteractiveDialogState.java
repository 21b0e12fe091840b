package app.state;

import app.engine.Engine;
import app.engine2.Graphics;
import app.ui.Form;
import app.ui.ImageBox;
import app.ui.TextArea;

import ui.control.MouseState;

/**
 * State 10: shows the dialog form with its text and its prompt and waits for a touch on the
 * form (its touch up); then play goes on in the state it came from.
 */
public class InteractiveDialogState extends GameState {

	private Form dialog;
	private TextArea textWidget;
	private ImageBox prompt;
	private String text;
	private int returnState;
	private boolean touched;

	private final Form.MouseListener touchListener = new Form.MouseListener() {
		@Override
		public void handle(MouseState e) {
			if (e.getMouseType() == 1) {
				touched = true;
			}
		}
	};

	public void setDialogForm(Form dialog, TextArea textWidget, ImageBox prompt) {
		this.dialog = dialog;
		this.textWidget = textWidget;
		this.prompt = prompt;
		dialog.setMouseListener(touchListener, true);
	}

	/** What the dialog shows the next time it is entered. */
	public void setText(String text) {
		this.text = text;
	}

	@Override
	public void onEnter() {
		returnState = Engine.getInstance().isInStateGameRun() ? 0 : 1;
		touched = false;
		if (textWidget != null) {
			textWidget.setText(text);
		}
		if (prompt != null) {
			prompt.setVisible(true);
		}
		if (dialog != null) {
			dialog.showDialog();
		}
	}

	@Override
	public void update() {
		if (touched) {
			Engine.getInstance().changeState(returnState);
		}
	}

	@Override
	public void paint(Graphics g) {
		Engine.getInstance().getStateAt(0).paint(g);
	}

	@Override
	public void onExit() {
		if (dialog != null) {
			dialog.hide();
		}
	}

	@Override
	public void dispose() {
		dialog = null;
	}
}
