package io.bytes;

import format.Element;
import format.FormatException;

import java.io.IOException;

/**
 * Pull-style source of elements: callers fetch the next one instead of being handed it through a
 * Visitor.
 */
public interface Producer {

	/**
	 * Fetches the next element from the underlying source.
	 * 
	 * @return the fetched element
	 * @throws FormatException
	 */
	public Element fetch() throws IOException, FormatException;

}
