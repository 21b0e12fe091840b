package base;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import app.tick.Tickable;

/**
 * A part that is written to a save record and read back from it in the same order.
 */
public interface Saveable extends Tickable {

	void read(DataInputStream stream) throws Exception;

	void write(DataOutputStream stream) throws Exception;

	/** Loading a saveable part is reading it. */
	@Override
	default void load(DataInputStream stream) throws Exception {
		read(stream);
	}
}
