package app.debug;

/**
 * Debug switches: the fps overlay that renderFrame draws, and its font size.
 */
public final class DebugConfig {
	public static boolean showFps = false;
	public static int fpsFontSize = 20;

	private DebugConfig() {
	}
}
