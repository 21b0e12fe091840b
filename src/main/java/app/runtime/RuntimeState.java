package app.runtime;

import java.util.HashMap;

/**
 * Values a game run keeps while it plays (by key), shared by every scene; a new game clears them.
 */
public class RuntimeState {
	private static RuntimeState instance;
	private HashMap<Integer, Integer> values = new HashMap<Integer, Integer>();

	public static RuntimeState getInstance() {
		if (instance == null) {
			instance = new RuntimeState();
		}
		return instance;
	}

	public int get(int key, int defaultValue) {
		Integer v = values.get(key);
		return v != null ? v : defaultValue;
	}

	public void put(int key, int value) {
		values.put(key, value);
	}

	public void clear() {
		values.clear();
	}
}
