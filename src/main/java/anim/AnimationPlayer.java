package anim;

import app.engine2.Graphics;
import app.engine2.Image;
import com.badlogic.gdx.utils.Disposable;
import sequence.ActionSequence;
import sprite.FramePart;

/**
 * Plays one action, or the actions of a sequence, frame by frame: draw shows the current frame,
 * and updateAction / updateSequence step it once each frame lasts its duration plus one draw.
 */
public class AnimationPlayer implements Disposable {
	private Sequencer sequencer;
	private Action action;
	private ActionSequence sequence;
	private int actionIndex;
	private int frameIndex;
	private int tick;
	private boolean looping = true;
	private Runnable onEnd;

	public AnimationPlayer(Sequencer sequencer) {
		this.sequencer = sequencer;
	}

	private void setAction(Action a) {
		if (action != a) {
			action = a;
			frameIndex = 0;
			tick = 0;
			if (a != null && a.getSequencer() != null) {
				sequencer = a.getSequencer();
			}
		}
	}

	/**
	 * Plays animation index of group from its first frame. onEnd (may be null) runs each time the
	 * last frame ends; without loop the player then holds the last frame.
	 */
	public void setAnimation(AnimationGroup group, int index, Runnable onEnd, boolean loop) {
		action = null;
		setAction(group.getAnimations()[index]);
		this.onEnd = onEnd;
		this.looping = loop;
	}

	/** Draws the current frame of animation index of group; angle and alpha go to each part. */
	public void play(Graphics g, AnimationGroup group, int index, int x, int y, boolean flip, float sx, float sy, float angle, byte alpha) {
		setAction(group.getAnimations()[index]);
		drawFrame(g, x, y, flip, false, sx, sy, angle, alpha & 0xFF);
	}

	public void draw(Graphics g, Action a, int x, int y, boolean flip, float sx, float sy, boolean mirrored) {
		setAction(a);
		drawFrame(g, x, y, flip, mirrored, sx, sy, 0, 255);
	}

	public void draw(Graphics g, ActionSequence s, int x, int y, boolean flip, float sx, float sy, boolean mirrored) {
		if (sequence != s) {
			setSequence(s);
			setAbsoluteIndex(0, false);
		}
		drawFrame(g, x, y, flip, mirrored, sx, sy, 0, 255);
	}

	/** Each part's image is drawn at its offset from x, y; flip mirrors across x, mirrored across y. */
	private void drawFrame(Graphics g, int x, int y, boolean flip, boolean mirrored, float sx, float sy, float angle, int alpha) {
		Frame frame = getCurrentFrame();
		if (frame == null || sequencer == null) {
			return;
		}
		for (FramePart part : frame.getParts()) {
			Image image = sequencer.getImage(part.getImageIndex());
			if (image != null) {
				float px = flip ? -part.getX() - image.getWidth() : part.getX();
				float py = mirrored ? -part.getY() - image.getHeight() : part.getY();
				g.drawTexture(image, x + px * sx, y + py * sy, 0, (int) angle, 0, 0, 0xFFFFFF, image.getWidth(), 0, 0,
						image.getHeight(), flip ? -sx : sx, mirrored ? -sy : sy, (byte) alpha);
			}
		}
	}

	public Frame getCurrentFrame() {
		if (action == null || action.getFrames().length == 0) {
			return null;
		}
		return action.getFrames()[frameIndex];
	}

	/** Counts one draw of the current frame; true when its time is up (the count starts afresh). */
	private boolean frameDue() {
		Frame frame = getCurrentFrame();
		if (frame == null || tick++ < frame.getDuration()) {
			return false;
		}
		tick = 0;
		return true;
	}

	/** Counts one draw; returns true when the frame changed. */
	public boolean updateAction() {
		if (!frameDue()) {
			return false;
		}
		if (frameIndex + 1 < action.getFrames().length) {
			frameIndex++;
			return true;
		}
		if (onEnd != null) {
			onEnd.run();
		}
		if (!looping) {
			return false;
		}
		frameIndex = 0;
		return true;
	}

	public void setSequence(ActionSequence s) {
		sequence = s;
		actionIndex = 0;
	}

	/** Picks action index of the sequence; keepFrame keeps the frame number when it fits. */
	public void setAbsoluteIndex(int index, boolean keepFrame) {
		int frame = frameIndex;
		actionIndex = index;
		setAction(sequence.getActions()[index]);
		if (keepFrame && frame < action.getFrames().length) {
			frameIndex = frame;
		}
	}

	public void setRelativeIndex(int frame) {
		frameIndex = frame;
		tick = 0;
	}

	/** Starts counting the current frame's draws afresh. */
	public void start() {
		tick = 0;
	}

	/**
	 * Steps the sequence; returns true when the frame changed. After the last frame of an action
	 * it goes on with the next action (the first after the last), or with hold repeats the same.
	 */
	public boolean updateSequence(boolean hold) {
		if (!frameDue()) {
			return false;
		}
		if (frameIndex + 1 < action.getFrames().length) {
			frameIndex++;
		} else if (hold) {
			frameIndex = 0;
		} else {
			actionIndex = (actionIndex + 1) % sequence.getCount();
			action = null;
			setAction(sequence.getActions()[actionIndex]);
		}
		return true;
	}

	@Override
	public void dispose() {
		action = null;
		sequence = null;
		onEnd = null;
	}
}
