package format;

/**
 * One element of a byte format, handed to a Visitor or fetched from a Producer.
 */
public interface Element {
}
