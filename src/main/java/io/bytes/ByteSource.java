package io.bytes;

import io.bytes.Visitor;

import java.io.IOException;

/**
 * Read side of the byte layer. readWith returns a status code, not data. accepts lets a caller
 * test a value against the current position before reading on.
 */
public interface ByteSource {

	/** Get the underlying IO handle. */
	public Handle getHandle();

	/**
	 * Reads from the underlying source using the given visitor and returns a
	 * status-code.
	 * 
	 * @param visitor
	 * @return the status-code of the read
	 * @throws IOException
	 */
	public int readWith(Visitor visitor) throws IOException;

	/**
	 * Reads a single byte from the source.
	 * 
	 * @return the value read
	 * @throws IOException
	 */
	public int read() throws IOException;

	/**
	 * Reads data from the source and writes it into the target array.
	 * 
	 * @param target
	 * @param at
	 * @param needed
	 * @return the result of the read
	 * @throws IOException
	 */
	public int read(byte[] target, int at, int needed) throws IOException;

	/**
	 * Whether the source is willing to accept the given value at its current
	 * position.
	 * 
	 * @param b
	 *            the value to test
	 * @return whether this source is willing to accept b
	 * @throws IOException
	 */
	public boolean accepts(int b) throws IOException;

}
