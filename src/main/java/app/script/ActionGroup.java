/*
 * Holds one group of conditional branches read from a binary stream. Load reads a short count and
 * then that many branches, each built with the owning runner so it can reach that runner's node
 * factory, and returns this so loading can be chained. ScriptRunner.runActions walks the entries
 * in order, and dispose releases every branch; a second dispose call does nothing.
 */
package app.script;

import com.badlogic.gdx.utils.Disposable;
import java.io.DataInputStream;

public final class ActionGroup implements Disposable {

	private ConditionalBranch[] entries;

	private ScriptRunner owner;

	protected ActionGroup(ScriptRunner owner) {
		this.owner = owner;
	}

	public ConditionalBranch[] getEntries() {
		return entries;
	}

	protected ActionGroup load(DataInputStream in) throws Exception {
		short count = in.readShort();

		entries = new ConditionalBranch[count];

		for (int i = 0; i < count; ++i) {
			entries[i] = new ConditionalBranch(owner);
			entries[i].load(in);
		}

		return this;
	}

	@Override
	public void dispose() {
		if (entries != null) {
			int i = 0;
			ConditionalBranch branch;

			for (; i < entries.length; ++i) {
				branch = entries[i];

				if (branch != null) {
					branch.dispose();
					entries[i] = null;
				}
			}

			entries = null;
		}
	}

}
