package anim;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.List;

import app.engine2.ResourceUtil;
import glyph.GlyphSource;

/**
 * The animation groups by group id, each read from file dir + appendIndex(id).
 */
public abstract class AnimationLibrary extends Sequencer implements ResourceProvider {
	private AnimationGroup[] groups = new AnimationGroup[0];

	public AnimationGroup[] getGroups() {
		return groups;
	}

	/**
	 * Returns true when the group was read. A group already loaded is read again only with force;
	 * a missing file or a bad one is printed and leaves the group as it was.
	 */
	public boolean loadGroup(String dir, short id, boolean force) {
		if (id < 0 || (id < groups.length && groups[id] != null && !force)) {
			return false;
		}
		InputStream in = ResourceUtil.openAssetStream(ResourceUtil.appendIndex(new StringBuilder(dir), id).toString());
		if (in == null) {
			return false;
		}
		try {
			DataInputStream data = new DataInputStream(in);
			AnimationGroup group = new AnimationGroup(this, data);
			data.close();
			if (id >= groups.length) {
				AnimationGroup[] grown = new AnimationGroup[id + 1];
				System.arraycopy(groups, 0, grown, 0, groups.length);
				groups = grown;
			}
			groups[id] = group;
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public Loader createLoader(final String indexPath) {
		return new Loader() {
			private GlyphSource glyphSource;

			@Override
			public void loadResources(String dir, List<Short> ids, boolean keep, StringBuilder path) {
				if (glyphSource == null) {
					glyphSource = GlyphSource.load(indexPath, dir);
				}
				for (Short id : ids) {
					loadGroup(path.toString(), id, !keep);
				}
			}

			@Override
			public AnimationLibrary getLibrary() {
				return AnimationLibrary.this;
			}

			@Override
			public GlyphSource getGlyphSource() {
				return glyphSource;
			}
		};
	}

	@Override
	public void dispose() {
		super.dispose();
		groups = new AnimationGroup[0];
	}
}
