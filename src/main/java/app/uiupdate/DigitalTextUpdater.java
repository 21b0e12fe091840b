package app.uiupdate;

import ui.control.Widget;

/**
 * Shows the value as a number with a fixed count of decimals: 1234 with 2 decimals is "12.34".
 */
public class DigitalTextUpdater extends UiUpdateNotifier.Updater {

	private short decimals;

	public DigitalTextUpdater(Widget widget, short decimals) {
		super(widget);
		this.decimals = decimals;
	}

	@Override
	public void update(int value) {
		if (decimals <= 0) {
			widget.setText(String.valueOf(value));
		} else {
			widget.setText(java.math.BigDecimal.valueOf(value, decimals).toPlainString());
		}
	}
}
