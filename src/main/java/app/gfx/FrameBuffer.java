package app.gfx;

import app.surface.Target;

import com.badlogic.gdx.graphics.Pixmap;

/**
 * An off-screen buffer a builder draws into between start and finish; its colour texture is its
 * target.
 */
public class FrameBuffer extends com.badlogic.gdx.graphics.glutils.FrameBuffer implements Sequence {
	private final Target target;

	public FrameBuffer(Pixmap.Format format, int width, int height, boolean hasDepth) {
		super(format, width, height, hasDepth);
		target = new Target(getColorBufferTexture());
	}

	@Override
	public void start() {
		begin();
	}

	public void finish() {
		end();
	}

	public Target getTarget() {
		return target;
	}
}
