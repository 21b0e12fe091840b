package app.engine2;

import com.badlogic.gdx.graphics.Texture;

/**
 * Render settings shared by the fonts and images.
 */
public final class RenderConfig {
	private static Texture.TextureFilter textureFilter = Texture.TextureFilter.Linear;

	private RenderConfig() {
	}

	public static Texture.TextureFilter getTextureFilter() {
		return textureFilter;
	}
}
