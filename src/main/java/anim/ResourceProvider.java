package anim;

import java.util.List;

import glyph.GlyphSource;

/**
 * What hands a resource-loading addin (GameData) its loader: the animation set of addin slot 8.
 */
public interface ResourceProvider {

	/** indexPath names the file of the folder's glyph sets, read by the loader's first load. */
	Loader createLoader(String indexPath);

	public interface Loader {

		/**
		 * Reads the glyph file once, then the animation group of each id from folder dir; path is
		 * a builder holding dir that the file names are appended to. keep leaves a group already
		 * loaded as it is.
		 */
		void loadResources(String dir, List<Short> ids, boolean keep, StringBuilder path);

		AnimationLibrary getLibrary();

		GlyphSource getGlyphSource();
	}
}
