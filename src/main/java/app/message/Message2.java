package app.message;

/**
 * The message that goes with a value an addin registers; the receivers dispatch on the value.
 */
public final class Message2 {

	public static final Message2 REGISTER = new Message2();

	private Message2() {
	}
}
