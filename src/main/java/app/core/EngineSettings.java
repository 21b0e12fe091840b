package app.core;

import app.backend.DefaultBackend;

/**
 * Engine-wide settings: the backend and the frame interval (ms) that setFps sets.
 */
public final class EngineSettings {
	private static DefaultBackend backend;
	private static int frameInterval = 16;

	private EngineSettings() {
	}

	public static void setBackend(DefaultBackend defaultBackend) {
		backend = defaultBackend;
	}

	public static DefaultBackend getBackend() {
		return backend;
	}

	public static void setFrameInterval(int intervalMs) {
		frameInterval = intervalMs;
	}

	public static int getFrameInterval() {
		return frameInterval;
	}
}
