package anim;

import java.util.HashMap;

import app.addin.ManagedComponent;
import app.engine2.Image;
import app.engine2.ResourceUtil;
import sprite.SpriteHelper;

/**
 * The store that actions draw their frame parts from: the images (MLG files) by id. The animation
 * store of addin slot 8 is one thing under three names: Sequencer, AnimationLibrary
 * and animation.AnimationSet.
 */
public abstract class Sequencer extends ManagedComponent {
	protected HashMap<Integer, Image> images = new HashMap<Integer, Image>();

	public Image getImage(int id) {
		return images.get(id);
	}

	/** The image of id is file dir + appendIntValue(id); returns false when it is missing. */
	public boolean loadImage(String dir, int id) {
		Image image = SpriteHelper.loadImage(ResourceUtil.appendIntValue(new StringBuilder(dir), id).toString());
		if (image == null) {
			return false;
		}
		Image old = images.put(id, image);
		if (old != null) {
			old.dispose();
		}
		return true;
	}

	@Override
	public void dispose() {
		for (Image image : images.values()) {
			image.dispose();
		}
		images.clear();
	}
}
