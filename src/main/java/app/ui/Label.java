package app.ui;

import app.engine2.Graphics;

import ui.control.Widget;

/**
 * One line of text in the label's colour.
 */
public class Label extends Widget {

	public Label(int x, int y, int w, int h, String text) {
		setBounds(x, y, w, h);
		this.text = text;
	}

	@Override
	protected void paintContent(Graphics g) {
		if (text != null) {
			g.setColor(color);
			g.drawString(text, getScreenX(), getScreenY(), 20);
		}
	}
}
