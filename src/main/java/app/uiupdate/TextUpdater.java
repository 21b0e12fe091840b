package app.uiupdate;

import ui.control.Widget;

/**
 * Shows the value as the widget's text.
 */
public class TextUpdater extends UiUpdateNotifier.Updater {

	public TextUpdater(Widget widget) {
		super(widget);
	}

	@Override
	public void update(int value) {
		widget.setText(String.valueOf(value));
	}
}
