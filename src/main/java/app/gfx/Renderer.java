/*
 * Wraps a GLSL program compiled from vertex and fragment source. begin binds it so that uniforms
 * set by name reach it, and end switches GL back to program 0. The array setters pass their offset
 * and count straight through to libGDX.
 */
package app.gfx;

import app.uniform.Filter;
import app.uniform.Value;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * A shader program whose uniforms are set by name between begin and end.
 */
public class Renderer extends ShaderProgram {

	public Renderer(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
	}

	public void begin() {
		bind();
	}

	/**
	 * Program 0 unbinds this shader, so later drawing does not run with it.
	 */
	public void end() {
		Gdx.gl20.glUseProgram(0);
	}

	public void setInt(String name, int value) {
		setUniformi(name, value);
	}

	public void setFloat(String name, float value) {
		setUniformf(name, value);
	}

	public void setFloats(String name, float[] values, int offset, int length) {
		setUniform1fv(name, values, offset, length);
	}

	public void setVec2s(String name, float[] values, int offset, int length) {
		setUniform2fv(name, values, offset, length);
	}

	public void setVec3s(String name, float[] values, int offset, int length) {
		setUniform3fv(name, values, offset, length);
	}

	public void setVec4s(String name, float[] values, int offset, int length) {
		setUniform4fv(name, values, offset, length);
	}

	/** Binds the filter's texture to its unit and points the sampler at that unit. */
	public void setFilter(String name, Filter filter) {
		filter.texture.bind(filter.unit);
		setUniformi(name, filter.unit);
	}

	public void setValue(String name, Value value) {
		float[] c = value.components;
		// The component count picks the uniform call: 16 sends a 4x4 matrix, and 1 to 3 send a
		// vector of that size. Any other count is sent as four floats, as a vec4.
		if (c.length == 16) {
			setUniformMatrix4fv(name, c, 0, 16);
		} else if (c.length == 1) {
			setUniform1fv(name, c, 0, 1);
		} else if (c.length == 2) {
			setUniform2fv(name, c, 0, 2);
		} else if (c.length == 3) {
			setUniform3fv(name, c, 0, 3);
		} else {
			setUniform4fv(name, c, 0, 4);
		}
	}
}
