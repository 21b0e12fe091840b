package sprite;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One image of a frame, at its offset from the frame's origin.
 */
public class FramePart {
	private short imageIndex;
	private short x;
	private short y;

	/** Layout: short image id, short x, short y. */
	public FramePart(DataInputStream in) throws IOException {
		imageIndex = in.readShort();
		x = in.readShort();
		y = in.readShort();
	}

	public short getImageIndex() {
		return imageIndex;
	}

	public void setImageIndex(short index) {
		imageIndex = index;
	}

	public short getX() {
		return x;
	}

	public short getY() {
		return y;
	}
}
