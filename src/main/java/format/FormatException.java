package format;

/**
 * A byte format that does not hold what its reader expects.
 */
public class FormatException extends Exception {
	private static final long serialVersionUID = 1L;

	public FormatException(String message) {
		super(message);
	}
}
