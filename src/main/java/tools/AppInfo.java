package tools;

/**
 * The game's application key, a setting of the game (its settings file): ResourceUtil takes the
 * name of its tag table from it.
 */
public final class AppInfo {
	public static String key;

	private AppInfo() {
	}
}
