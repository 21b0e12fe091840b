package animation;

import anim.Animation;
import anim.AnimationLibrary;
import app.engine.GameEngine;
import app.message.Message2;

/**
 * The addin of slot 8: the animation store, and the ResourceProvider that the
 * engine's addin factory hands to GameData before GameData's init.
 */
public class AnimationSet extends AnimationLibrary {

	public AnimationSet() {
	}

	public Animation[] getAnimations(short group) {
		return getGroups()[group].getAnimations();
	}

	@Override
	public void init(GameEngine engine) {
	}

	@Override
	public void onMessage(Message2 message, Object value) {
	}
}
