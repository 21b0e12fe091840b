package app.uniform;

/**
 * A uniform value of 1 to 4 floats (a float or a vector), or 16 (a 4x4 matrix).
 */
public class Value {
	public final float[] components;

	public Value(float... components) {
		this.components = components;
	}
}
