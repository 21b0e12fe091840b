package sequence;

import anim.Action;

/**
 * Actions played one after another; an absolute index picks the action, a relative index the
 * frame within it.
 */
public class ActionSequence {
	private Action[] actions;

	public ActionSequence(Action... actions) {
		this.actions = actions;
	}

	public Action[] getActions() {
		return actions;
	}

	public int getCount() {
		return actions.length;
	}
}
