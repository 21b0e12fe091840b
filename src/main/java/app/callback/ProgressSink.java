package app.callback;

/**
 * Receives the answer of a host or network call (a dialog button, a progress step, a result).
 */
public interface ProgressSink {
	void invoke(Object... args);
}
