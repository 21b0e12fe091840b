package app.ui;

import app.engine2.Graphics;

import ui.control.Widget;

/**
 * A bar filled in its colour by the share of its value between its minimum and its maximum,
 * over its back colour.
 */
public class ProgressBar extends Widget {

	private int backColor;
	private int value, min, max = 100;

	public ProgressBar(int x, int y, int w, int h, int color, int backColor) {
		setBounds(x, y, w, h);
		this.color = color;
		this.backColor = backColor;
	}

	public int getValue() {
		return value;
	}

	public int getMin() {
		return min;
	}

	public int getMax() {
		return max;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public void setRange(int min, int max) {
		this.min = min;
		this.max = max;
	}

	/** The filled width: 0 at or below the minimum, the whole width at or above the maximum. */
	public int getFillWidth() {
		if (max <= min) {
			return value >= max ? getWidth() : 0;
		}
		int v = Math.max(min, Math.min(max, value));
		return (int) ((long) getWidth() * (v - min) / (max - min));
	}

	@Override
	protected void paintContent(Graphics g) {
		g.setColor(backColor);
		g.fillRect(getScreenX(), getScreenY(), getWidth(), getHeight());
		g.setColor(color);
		g.fillRect(getScreenX(), getScreenY(), getFillWidth(), getHeight());
	}
}
