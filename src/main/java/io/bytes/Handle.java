/*
 * Marker type for an IO handle; it declares no methods.
 */
package io.bytes;

public interface Handle {}
