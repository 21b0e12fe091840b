package app.uniform;

import com.badlogic.gdx.graphics.Texture;

/**
 * A sampler value: the texture bound to a texture unit.
 */
public class Filter {
	public final Texture texture;
	public final int unit;

	public Filter(Texture texture, int unit) {
		this.texture = texture;
		this.unit = unit;
	}
}
