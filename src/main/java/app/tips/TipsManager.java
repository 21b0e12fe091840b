package app.tips;

import java.util.ArrayList;

import app.engine2.Font;
import app.engine2.Graphics;

import ui.control.AnimationFactory;
import ui.control.FrameState;

/**
 * Short messages over the game: each tip moves from its start to its destination at its speed
 * (pixels a frame), stays there for its duration (milliseconds), then goes. The UI draws them
 * over its forms each frame; a load clears them.
 */
public class TipsManager {

	private static TipsManager instance;

	final ArrayList<Tip> tips = new ArrayList<Tip>();

	public static TipsManager getInstance() {
		if (instance == null) {
			instance = new TipsManager();
		}
		return instance;
	}

	static class Tip {
		String text;
		byte type;
		int duration;
		float x, y;
		int destX, destY;
		int speed;
		int style;
		int textColor = 0xFFFFFFFF, backColor = 0xC0000000, frameColor = 0xFFFFFFFF;
		AnimationFactory animation;
		FrameState animationState;
		long arrivedAt = -1;
	}

	public void showTip(String text, byte type, int duration, int destX, int destY, int startX, int startY,
			int speed, AnimationFactory animation, int animationParam) {
		add(text, type, duration, destX, destY, startX, startY, speed, animation, animationParam);
	}

	/** A tip in its own style and colours (ARGB); style -1 is the plain one. */
	public void showStyledTip(String text, byte type, int duration, int destX, int destY, int startX, int startY,
			int speed, int style, int textColor, int backColor, int frameColor, AnimationFactory animation,
			int animationParam) {
		Tip t = add(text, type, duration, destX, destY, startX, startY, speed, animation, animationParam);
		t.style = style;
		t.textColor = textColor;
		t.backColor = backColor;
		t.frameColor = frameColor;
	}

	public void clear() {
		tips.clear();
	}

	/** Moves, draws and ends the tips, the oldest first. */
	public void paint(Graphics g) {
		long now = System.currentTimeMillis();
		for (Tip t : tips.toArray(new Tip[tips.size()])) {
			move(t);
			if (t.arrivedAt < 0 && t.x == t.destX && t.y == t.destY) {
				t.arrivedAt = now;
			}
			if (t.arrivedAt >= 0 && now - t.arrivedAt >= t.duration) {
				tips.remove(t);
				continue;
			}
			draw(g, t);
		}
	}

	private Tip add(String text, byte type, int duration, int destX, int destY, int startX, int startY, int speed,
			AnimationFactory animation, int animationParam) {
		Tip t = new Tip();
		t.text = text;
		t.type = type;
		t.duration = duration;
		t.destX = destX;
		t.destY = destY;
		t.x = startX;
		t.y = startY;
		t.speed = speed;
		t.style = -1;
		t.animation = animation;
		if (animation != null) {
			t.animationState = new FrameState(animation.getOwner());
			t.animationState.setup(animationParam, false, null);
		}
		tips.add(t);
		return t;
	}

	/** One frame's move straight towards the destination; a speed of 0 or less gets there at once. */
	private static void move(Tip t) {
		float dx = t.destX - t.x, dy = t.destY - t.y;
		float d = (float) Math.sqrt(dx * dx + dy * dy);
		if (t.speed <= 0 || d <= t.speed) {
			t.x = t.destX;
			t.y = t.destY;
		} else {
			t.x += dx * t.speed / d;
			t.y += dy * t.speed / d;
		}
	}

	private static void draw(Graphics g, Tip t) {
		Font font = g.getFont();
		int w = font.measureWidth(t.text) + 8, h = font.getHeight() + 4;
		int x = (int) t.x - w / 2, y = (int) t.y - h / 2;
		g.setColor(t.backColor);
		g.fillRect(x, y, w, h);
		g.setColor(t.frameColor);
		g.drawRect(x, y, w, h);
		g.setColor(t.textColor);
		if (t.style >= 0) {
			g.drawStringStyled(t.text, x + 4, y + 2, w - 8, h - 4, 20, t.style);
		} else {
			g.drawString(t.text, x + 4, y + 2, 20);
		}
		if (t.animation != null) {
			t.animation.createAction(g, t.animationState, x - h / 2, (int) t.y, 1, 1);
		}
	}
}
