package app.ui;

import app.engine2.Graphics;

import ui.control.Widget;

/**
 * Text wrapped to the area's width, in the area's colour.
 */
public class TextArea extends Widget {

	public TextArea(int x, int y, int w, int h, String text) {
		setBounds(x, y, w, h);
		this.text = text;
	}

	@Override
	protected void paintContent(Graphics g) {
		if (text != null) {
			g.setColor(color);
			g.drawTextWrapped(text, getScreenX(), getScreenY(), getWidth(), getHeight(), 20);
		}
	}
}
