/*
 * Per-run state passed between ConditionalBranch and ScriptRunner: the action group being scanned,
 * a cursor into its entries, the conditions and steps of the current branch, and a flag that
 * tryExecute sets when a branch starts and ScriptRunner.step clears when its run ends.
 */
package app.script;

import app.context.Context;

public abstract class ScriptContext extends Context {

    private Condition[] conditions;

    private Step[] steps;

    private ActionGroup group;

    private boolean finished;

    private short cursor;

    public short getCursor() {
        return cursor;
    }

    public ActionGroup getGroup() {
        return group;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean execute(ScriptRunner runner) {
        runner.runActions(this);
        return true;
    }

    /**
     * Narrows the int to a short, so a cursor above 32767 wraps.
     */
    public void setCursor(int cursor) {
        this.cursor = ((short) cursor);
    }

    public Condition[] getConditions() {
        return conditions;
    }

    public Step[] getSteps() {
        return steps;
    }

    public void setGroup(ActionGroup group) {
        this.group = group;
    }

    public void setConditions(Condition[] conditions) {
        this.conditions = conditions;
    }

    public void setSteps(Step[] steps) {
        this.steps = steps;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
