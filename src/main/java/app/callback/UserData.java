package app.callback;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's own values, kept by the host across runs (the script reads and writes them by key).
 */
public class UserData {
	private final SharedPreferences prefs;

	public UserData(Context context) {
		prefs = context.getSharedPreferences("userdata", Context.MODE_PRIVATE);
	}

	public String get(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public void put(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}
}
