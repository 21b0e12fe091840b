package app.manager;

import anim.Animation;
import anim.AnimationLibrary;
import anim.Frame;
import anim.ResourceProvider;
import app.addin.ManagedComponent;
import app.engine.Engine;
import glyph.GlyphSource;
import sprite.FramePart;

/**
 * The resource-loading addin base: GameData and SceneManager.
 * Animations and images go into the animation store of addin slot 8.
 */
public abstract class ManagerBase extends ManagedComponent {
	/** The text data a subclass loaded and registered. */
	protected String[] textData;

	/** Set from the ResourceProvider message (GameData). */
	protected ResourceProvider.Loader resourceLoader;

	public AnimationLibrary getAnimationLibrary() {
		if (resourceLoader != null) {
			return resourceLoader.getLibrary();
		}
		return (AnimationLibrary) Engine.getInstance().getAddinAt(8);
	}

	public GlyphSource getGlyphSource() {
		return resourceLoader.getGlyphSource();
	}

	/**
	 * Reads animation group id from folder dir (again only with force); with preload also the
	 * images its frames use that are not loaded yet. Returns true when the group was read.
	 */
	protected boolean loadAnimationFrom(String dir, short id, boolean preload, boolean force) {
		AnimationLibrary library = getAnimationLibrary();
		if (!library.loadGroup(dir, id, force)) {
			return false;
		}
		if (preload) {
			for (Animation animation : library.getGroups()[id].getAnimations()) {
				for (Frame frame : animation.getFrames()) {
					for (FramePart part : frame.getParts()) {
						if (library.getImage(part.getImageIndex()) == null) {
							library.loadImage(dir, part.getImageIndex());
						}
					}
				}
			}
		}
		return true;
	}

	/** Returns true when every group was read. */
	protected boolean loadAnimationsFrom(String dir, boolean preload, boolean force, short... ids) {
		boolean all = true;
		for (short id : ids) {
			all &= loadAnimationFrom(dir, id, preload, force);
		}
		return all;
	}

	protected void loadMLGsFrom(String dir, int... ids) {
		AnimationLibrary library = getAnimationLibrary();
		for (int id : ids) {
			library.loadImage(dir, id);
		}
	}

	public abstract boolean loadAnimation(short id);

	public abstract boolean loadAnimation(short id, boolean preload, boolean force);

	public abstract boolean loadAnimations(short... ids);

	public abstract boolean loadAnimations(boolean preload, boolean force, short... ids);

	public abstract void loadMLGs(int... ids);
}
