package anim;

/**
 * Frames drawn one after another from the images of a sequencer. Animation is the kind read from
 * the game's animation files.
 */
public abstract class Action {
	protected Frame[] frames;
	protected Sequencer sequencer;

	public Frame[] getFrames() {
		return frames;
	}

	public Sequencer getSequencer() {
		return sequencer;
	}
}
