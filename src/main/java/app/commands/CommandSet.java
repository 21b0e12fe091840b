/*
 * Maps the numeric ids read from an action-group file to new condition and step objects, a fresh
 * one per call.
 */
package app.commands;

import app.script.Condition;
import app.script.NodeFactory;
import app.script.Step;

/**
 * Makes the conditions and steps of an action-group file from their ids.
 */
public class CommandSet implements NodeFactory {

	/**
	 * Condition ids and step ids are separate number spaces, so both may start at 0.
	 */
	public static final int CONDITION_STATE = 0;

	public static final int STEP_SET_STATE = 0;
	public static final int STEP_WAIT = 1;

	@Override
	public Condition createCondition(int id) {
		switch (id) {
			case CONDITION_STATE:
				return new StateCondition();
		}
		// An id with no case throws, and the message names that id.
		throw new IllegalArgumentException("condition " + id);
	}

	@Override
	public Step createStep(int id) {
		switch (id) {
			case STEP_SET_STATE:
				return new StateStep();
			case STEP_WAIT:
				return new WaitStep();
		}
		throw new IllegalArgumentException("step " + id);
	}

	@Override
	public void dispose() {
	}

}
