package anim;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * An action read from an animation file, with a position offset per frame.
 */
public class Animation extends Action {
	private short[] offsetX;
	private short[] offsetY;

	/** Layout: short frame count, then per frame short offset x, short offset y and the frame. */
	public Animation(Sequencer sequencer, DataInputStream in) throws IOException {
		this.sequencer = sequencer;
		int count = in.readShort();
		frames = new Frame[count];
		offsetX = new short[count];
		offsetY = new short[count];
		for (int i = 0; i < count; i++) {
			offsetX[i] = in.readShort();
			offsetY[i] = in.readShort();
			frames[i] = new Frame(in);
		}
	}

	public short[] getOffsetX() {
		return offsetX;
	}

	public short[] getOffsetY() {
		return offsetY;
	}
}
