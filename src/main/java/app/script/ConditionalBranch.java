/*
 * One guarded entry of an action group. When ScriptRunner offers it a context, it checks its use
 * count, the runner's predicate and its own conditions, then hands its steps to the runner. The
 * result byte it leaves behind is read by the next entry to decide whether that entry is skipped.
 */
package app.script;

import com.badlogic.gdx.utils.Disposable;
import java.io.DataInputStream;

public final class ConditionalBranch implements Disposable {

	protected byte logic;

	protected byte result;

	private byte conditionMode;

	/**
	 * Use count: -1 until load sets it. At 0 the branch refuses to run. A positive count drops by
	 * one per run, so 2 allows exactly two runs, and a negative count never changes.
	 */
	private short remaining = -1;

	private byte targetType;

	private Condition[] conditions;

	private Step[] steps;

	private ScriptRunner runner;

	protected ConditionalBranch(ScriptRunner runner) {
		this.runner = runner;
	}

	/**
	 * Reads the conditions tryExecute has just placed on the context. An empty list passes without
	 * touching result, and an unknown mode fails and also leaves result as it was.
	 */
	private boolean evaluateConditions(ScriptContext context) {
		Condition[] conditions = context.getConditions();
		int count = conditions.length;

		if (count == 0) {
			return true;
		}

		boolean passed = false;

		switch (conditionMode) {
			case 0: // AND
				passed = true;
				for (int i = 0; i < count; ++i) {
					if (!conditions[i].check(context)) {
						passed = false;
						break;
					}
				}
				break;
			case 1: // OR
				for (int i = 0; i < count; ++i) {
					if (conditions[i].check(context)) {
						passed = true;
						break;
					}
				}
				break;
			default:
				return false;
		}

		result = (byte) (passed ? 1 : 0);

		return passed;
	}

	/**
	 * Stream order: mode, logic and target type bytes, a short use count, a short condition count
	 * with a short id and payload per condition, then a short step count with a short id and
	 * payload per step.
	 */
	protected void load(DataInputStream in) throws Exception {
		NodeFactory factory = runner.getFactory();

		conditionMode = in.readByte();
		logic = in.readByte();
		targetType = in.readByte();
		remaining = in.readShort();

		short count = in.readShort();

		conditions = new Condition[count];

		Condition condition;

		for (int i = 0; i < count; ++i) {
			condition = factory.createCondition(in.readShort());
			condition.load(in);

			conditions[i] = condition;
        }

		count = in.readShort();

		steps = new Step[count];

		Step step;

		for (int i = 0; i < count; ++i) {
			step = factory.createStep(in.readShort());
			step.load(in);

			steps[i] = step;
        }
    }

	@Override
    public void dispose() {
		Condition condition;
		int i;

		if (conditions != null) {
			i = 0;

			for (; i < conditions.length; ++i) {
				condition = conditions[i];

				if (condition != null) {
					condition.dispose();
					conditions[i] = null;
				}
			}

			conditions = null;
        }

		if (steps != null) {
			i = 0;
			Step step;

			for (; i < steps.length; ++i) {
				step = steps[i];

				if (step != null) {
					step.dispose();
					steps[i] = null;
				}
			}

			steps = null;
		}
	}

	public boolean tryExecute(ScriptRunner runner, Predicate predicate, ScriptContext context, int index) {
		if (remaining == 0 || !predicate.matches(targetType, context)) {
			return false;
        }

		context.setConditions(conditions);

		if (evaluateConditions(context)) {
			if (remaining > 0) {
				--remaining;
			}

			// The cursor moves past this entry, so the next runActions call resumes with the
			// following one.
			context.setCursor(index + 1);
			context.setFinished(true);
			context.setSteps(steps);

			runner.begin(context);

			return true;
		}

		return false;
	}

}
