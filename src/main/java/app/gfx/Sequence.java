package app.gfx;

/**
 * Something a builder's frame is drawn inside: start before the frame (FrameBuffer.finish after).
 */
public interface Sequence {

	void start();
}
