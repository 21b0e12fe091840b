package anim;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The animations of one animation file (a group id of the game data).
 */
public class AnimationGroup {
	private Animation[] animations;

	/** Layout: short animation count, then each animation. */
	public AnimationGroup(Sequencer sequencer, DataInputStream in) throws IOException {
		animations = new Animation[in.readShort()];
		for (int i = 0; i < animations.length; i++) {
			animations[i] = new Animation(sequencer, in);
		}
	}

	public Animation[] getAnimations() {
		return animations;
	}

	public int getCount() {
		return animations.length;
	}
}
