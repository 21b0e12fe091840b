/*
 * Callback that receives one element at a time and may throw IO or format errors.
 */
package io.bytes;

import format.Element;
import format.FormatException;

import java.io.IOException;

public interface Visitor {

	public void visit(Element element) throws IOException, FormatException;
	
}
