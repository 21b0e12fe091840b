package io.bytes;

import io.bytes.Visitor;

import java.io.IOException;

/**
 * Write side of the byte layer. Text goes through the sink's own encoding, while the write methods
 * pass raw bytes. Flush commits everything written so far.
 */
public interface ByteSink {

	/** Get the underlying IO handle. */
	public Handle getHandle();

	/**
	 * Commits all written data.
	 */
	public void flush() throws IOException;

	/**
	 * Writes the data produced with the given visitor into the sink.
	 * 
	 * @param visitor
	 * @throws IOException
	 */
	public void writeWith(Visitor visitor) throws IOException;

	/**
	 * Encodes the character-string using the sink's format and writes the data
	 * into the sink.
	 * 
	 * @param text
	 * @throws IOException
	 */
	public void writeText(String text) throws IOException;

	/**
	 * Writes a single byte into the sink.
	 * 
	 * @param b
	 * @throws IOException
	 */
	public void write(int b) throws IOException;

	/**
	 * Writes data into the sink.
	 * 
	 * @param data
	 * @param from
	 * @param count
	 * @throws IOException
	 */
	public void write(byte[] data, int from, int count) throws IOException;

}
