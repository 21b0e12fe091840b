package app.core;

import java.util.HashSet;
import java.util.Set;

/**
 * Key state. keyDown and keyUp may come from any thread; update, once a frame, makes the keys that
 * went down or up since the last frame the pressed and released keys of this frame.
 */
public final class Input {
	private static Set<Integer> down, pressed, released, newPressed, newReleased;

	private Input() {
	}

	public static synchronized void init() {
		down = new HashSet<Integer>();
		pressed = new HashSet<Integer>();
		released = new HashSet<Integer>();
		newPressed = new HashSet<Integer>();
		newReleased = new HashSet<Integer>();
	}

	public static synchronized void keyDown(int keyCode) {
		if (down.add(keyCode)) {
			newPressed.add(keyCode);
		}
	}

	public static synchronized void keyUp(int keyCode) {
		down.remove(keyCode);
		newReleased.add(keyCode);
	}

	public static synchronized void update() {
		pressed.clear();
		pressed.addAll(newPressed);
		newPressed.clear();
		released.clear();
		released.addAll(newReleased);
		newReleased.clear();
	}

	public static synchronized void clearPressed() {
		pressed.clear();
		newPressed.clear();
	}

	public static synchronized void clearReleased() {
		released.clear();
		newReleased.clear();
	}

	public static synchronized boolean isDown(int keyCode) {
		return down.contains(keyCode);
	}

	public static synchronized boolean isPressed(int keyCode) {
		return pressed.contains(keyCode);
	}

	public static synchronized boolean isReleased(int keyCode) {
		return released.contains(keyCode);
	}
}
