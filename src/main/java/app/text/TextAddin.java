package app.text;

import app.addin.ManagedComponent;
import app.engine.GameEngine;
import app.message.Message2;

/**
 * The game's texts (addin slot 0). It registers its TextLoader, the scene manager loads the
 * scene's text data with it and registers the texts, and they come back here.
 */
public class TextAddin extends ManagedComponent {

	private TextLoader loader = new TextLoader();

	private String[] texts;

	public TextAddin() {
	}

	@Override
	public void init(GameEngine engine) {
		register(loader);
	}

	@Override
	public void onMessage(Message2 message, Object value) {
		if (value instanceof String[]) {
			texts = (String[]) value;
		}
	}

	/**
	 * @return the text of this id
	 */
	public String getText(int id) {
		return texts[id];
	}

	/**
	 * @return the text with each {id} in it replaced by the text of that id; any other brace is
	 *         kept as it is
	 */
	public String translateText(String text) {
		StringBuilder b = new StringBuilder();
		int start = 0, open;
		while ((open = text.indexOf('{', start)) >= 0) {
			int close = text.indexOf('}', open);
			if (close < 0) {
				break;
			}
			b.append(text, start, open);
			try {
				b.append(getText(Integer.parseInt(text.substring(open + 1, close))));
			} catch (NumberFormatException e) {
				b.append(text, open, close + 1);
			}
			start = close + 1;
		}
		return b.append(text, start, text.length()).toString();
	}

	@Override
	public void dispose() {
		texts = null;
	}
}
