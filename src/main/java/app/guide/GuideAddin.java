package app.guide;

import app.addin.ManagedComponent;
import app.engine.GameEngine;
import app.message.Message2;

/**
 * The guide addin (slot 13): the engine holds it for the game's script (getGuideAddin).
 */
public class GuideAddin extends ManagedComponent {

	@Override
	public void init(GameEngine engine) {
	}

	@Override
	public void onMessage(Message2 message, Object value) {
	}

	@Override
	public void dispose() {
	}
}
