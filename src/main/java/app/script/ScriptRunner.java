/*
 * Drives script branches and their steps. runActions scans a context's action group from its
 * cursor. A branch that passes calls begin, and step then runs that branch's steps until one
 * suspends or the run ends. The runner also keeps an optional map that swaps actor ids before
 * actions look actors up.
 */
package app.script;

import app.addin.ManagedComponent;
import app.engine.GameEngine;
import app.engine2.ResourceUtil;
import app.message.Message2;
import java.io.DataInputStream;
import java.io.InputStream;
import util.sparse.SparseIntMap;

public final class ScriptRunner extends ManagedComponent {

	private Predicate predicate;

	private ScriptContext context;

	private byte mode;

	private NodeFactory factory;

	private int stepIndex;

	private int stepCount;

	private Resettable resettable;

	private SparseIntMap replaceActors;

	public ScriptRunner() {
	}

	public void addReplaceActor(int key, int value) {
		if (replaceActors == null) {
			replaceActors = new SparseIntMap();
		}
		replaceActors.put(key, value);
	}

	/**
	 * Needs setResettable to have been called first. The single context field is overwritten, so a
	 * new begin replaces any run in progress.
	 */
	public void begin(ScriptContext context) {
		this.context = context;

		stepIndex = 0;
		stepCount = context.getSteps().length;

		resettable.reset();
	}

	/**
	 * Each entry's logic sets how it chains. Logic 0 runs alone and leaves the cursor after
	 * itself. Logic 1 and 3 are skipped, with result 2, when the previous entry's result is 1 or
	 * 2. Logic 2 and 3 move the cursor to the end after running, so the next call resets it to 0.
	 * Example: entry 0 has logic 0 and passes, entry 1 has logic 1. The first call runs entry 0
	 * and sets the cursor to 1. The next call marks entry 1 with 2, finds nothing more and sets
	 * the cursor to 0.
	 */
	public void runActions(ScriptContext context) {
		int index = context.getCursor();
		ConditionalBranch[] entries = context.getGroup().getEntries();
		ConditionalBranch entry;
		byte logic;

		for (; index < entries.length; ++index) {
			entry = entries[index];
			logic = entry.logic;

			if (logic == 1) {
				byte last = entries[index - 1].result;

				// the previous branch already matched: pass its match on
				if (last == 1 || last == 2) {
					entry.result = 2;
					continue;
				}

				if (entry.tryExecute(this, predicate, context, index)) {
					return;
				}

			} else if (logic == 3) {
				byte last = entries[index - 1].result;

				// the previous branch already matched: pass its match on
				if (last == 1 || last == 2) {
					entry.result = 2;
					continue;
				}

				if (entry.tryExecute(this, predicate, context, index)) {
					context.setCursor(entries.length);
					return;
				}

			} else if (logic == 2) {
				if (entry.tryExecute(this, predicate, context, index)) {
					context.setCursor(entries.length);
					return;
				}
			} else if (logic == 0 && entry.tryExecute(this, predicate, context, index)) {
				return;
			}
		}

		context.setCursor(0);
	}

	/**
	 * File layout: a short group count, then each group as ActionGroup.load reads it.
	 */
	public ActionGroup[] loadGroups(String file) throws Exception {
		InputStream in = ResourceUtil.openAssetStream(file);
		DataInputStream inputStream = new DataInputStream(in);
		ActionGroup[] groups;
		short count = inputStream.readShort();

		groups = new ActionGroup[count];

		for (int i = 0; i < count; ++i) {
			groups[i] = new ActionGroup(this).load(inputStream);
		}

		inputStream.close();

		return groups;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public void setResettable(Resettable resettable) {
		this.resettable = resettable;
	}

	public void setPredicate(Predicate predicate) {
		this.predicate = predicate;
	}

	protected NodeFactory getFactory() {
		return factory;
	}

	@Override
	public void init(GameEngine engine) {
		super.register(this);
	}

	@Override
	public void onMessage(Message2 message, Object data) {

	}

	/**
	 * stepIndex advances before a step executes, so after a result of 1 the next call resumes with
	 * the step after the one that suspended. A result other than 0, 1 or 2 also moves on. Returns
	 * true once the run ends, clearing the finished flag and the context.
	 */
	public boolean step() {

		while (stepIndex < stepCount) {
			Step step = context.getSteps()[stepIndex++];

			if (step == null) {
				break;
			}

			byte result = step.execute(context);

			// 0 runs the next step, 1 suspends the run here, 2 ends the run
			if (result == 0) {
				continue;
			} else if (result == 1) {
				return false;
			} else if (result == 2) {
				break;
			}
		}

		if (context != null) {
			context.setFinished(false);
			context = null;
		}

		return true;
	}

	public void setFactory(NodeFactory factory) {
		this.factory = factory;
	}

	public byte getMode() {
		return mode;
	}

	public void clearReplaceActor() {
		if (replaceActors == null) {
			return;
		}

		replaceActors.clear();
	}

	@Override
	public void dispose() {
		predicate = null;

		factory.dispose();
		factory = null;

		if (replaceActors != null) {
			replaceActors.clear();
			replaceActors = null;
		}
	}

	/**
	 * Falls back to the given id when there is no map or the id has no entry in it.
	 */
	public int getReplaceActorID(int id) {
		return replaceActors == null ? id : replaceActors.get(id, id);
	}

	public void removeReplaceActor(int id) {
		if (replaceActors == null) {
			return;
		}

		replaceActors.removeKey(id);
	}
}
