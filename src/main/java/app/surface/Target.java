package app.surface;

import com.badlogic.gdx.graphics.Texture;

/**
 * What a builder's result lands in: a texture.
 */
public class Target {
	private final Texture texture;

	public Target(Texture texture) {
		this.texture = texture;
	}

	public Texture getTexture() {
		return texture;
	}
}
