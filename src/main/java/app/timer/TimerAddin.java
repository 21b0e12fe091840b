package app.timer;

import app.addin.ManagedComponent;
import app.core.EngineSettings;
import app.engine.GameEngine;
import app.message.Message2;

import java.util.ArrayList;
import java.util.List;

/**
 * Frame timers (addin slot 15). renderFrame calls execute once a frame; it counts the frame
 * interval off each timer and runs the task of each timer that is due, again every period if the
 * timer repeats. The script may pass a function as the task.
 */
public class TimerAddin extends ManagedComponent {
	private final List<Timer> timers = new ArrayList<Timer>();

	private static class Timer {
		Runnable task;
		int periodMs, leftMs;
		boolean repeat;
	}

	public TimerAddin() {
	}

	@Override
	public void init(GameEngine engine) {
	}

	@Override
	public void onMessage(Message2 message, Object value) {
	}

	public synchronized void schedule(Runnable task, int delayMs, boolean repeat) {
		Timer timer = new Timer();
		timer.task = task;
		timer.periodMs = delayMs;
		timer.leftMs = delayMs;
		timer.repeat = repeat;
		timers.add(timer);
	}

	public synchronized void cancel(Runnable task) {
		for (int i = timers.size() - 1; i >= 0; i--) {
			if (timers.get(i).task == task) {
				timers.remove(i);
			}
		}
	}

	public void execute() {
		List<Timer> due = new ArrayList<Timer>();
		synchronized (this) {
			int step = EngineSettings.getFrameInterval();
			for (int i = timers.size() - 1; i >= 0; i--) {
				Timer timer = timers.get(i);
				timer.leftMs -= step;
				if (timer.leftMs <= 0) {
					due.add(0, timer);
					if (timer.repeat) {
						timer.leftMs += Math.max(timer.periodMs, step);
					} else {
						timers.remove(i);
					}
				}
			}
		}
		for (Timer timer : due) {
			timer.task.run();
		}
	}

	@Override
	public synchronized void dispose() {
		timers.clear();
	}
}
