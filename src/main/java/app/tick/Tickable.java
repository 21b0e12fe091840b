package app.tick;

import java.io.DataInputStream;

import com.badlogic.gdx.utils.Disposable;

/**
 * A part of a data file that loads itself from the stream, field by field in file order.
 */
public interface Tickable extends Disposable {

	void load(DataInputStream stream) throws Exception;

	/** A part that holds only plain values has nothing to release. */
	@Override
	default void dispose() {
	}
}
