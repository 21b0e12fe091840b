package anim;

import java.io.DataInputStream;
import java.io.IOException;

import sprite.FramePart;

/**
 * One frame of an action: its flag (what frame flag handlers wait for), how many extra draws it
 * lasts, and the image parts drawn for it.
 */
public class Frame {
	private short flag;
	private short duration;
	private FramePart[] parts;

	/** Layout: short flag, short duration, byte part count, then each part. */
	public Frame(DataInputStream in) throws IOException {
		flag = in.readShort();
		duration = in.readShort();
		parts = new FramePart[in.readByte()];
		for (int i = 0; i < parts.length; i++) {
			parts[i] = new FramePart(in);
		}
	}

	public short getFlag() {
		return flag;
	}

	public short getDuration() {
		return duration;
	}

	public FramePart[] getParts() {
		return parts;
	}
}
