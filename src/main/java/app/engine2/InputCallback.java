package app.engine2;

/**
 * Receives the text typed into an input dialog, or null when it is cancelled.
 */
public interface InputCallback {
	void onInput(String text);
}
