package app.render;

import app.addin.ManagedComponent;
import app.core.EngineSettings;
import app.engine.GameEngine;
import app.message.Message2;

/**
 * The game clock (addin slot 14). Each painted frame ticks it by the frame interval, so its time
 * (ms) stands still while no frame is painted. Every second of game time it asks for a flush of
 * the frame's drawing batch, which end closes.
 */
public class Clock extends ManagedComponent {
	private static final int FLUSH_PERIOD = 1000;

	private long time;
	private long periodStart;

	public Clock() {
	}

	@Override
	public void init(GameEngine engine) {
		reset();
	}

	@Override
	public void onMessage(Message2 message, Object value) {
	}

	public void tick() {
		time += EngineSettings.getFrameInterval();
	}

	public long getTime() {
		return time;
	}

	public boolean needsFlush() {
		return time - periodStart >= FLUSH_PERIOD;
	}

	public void end() {
		periodStart = time;
	}

	public void reset() {
		time = 0;
		periodStart = 0;
	}

	@Override
	public void dispose() {
	}
}
