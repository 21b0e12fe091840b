/*
 * Holds one move setup and applies it to actors, or answers viewport move checks. Actors are
 * skipped when the controller is off, the actor is fixed, has flag 2 set or has no body.
 */
package app.scene;

import app.actor.Actor;
import app.actor.FixedActor;
import app.view.Viewport;

public class MoveController {
    private boolean enabled;
    private byte flag;
    private float rate;
    private byte mode;
    private short defaultDelay;

    public void setup(boolean enabled, short rate, byte flag, byte mode, short defaultDelay) {
        this.enabled = enabled;
        this.flag = flag;
        // The short is promoted to float before dividing, so a rate of 150 becomes 1.5F.
        this.rate = rate / 100.0F;
        this.mode = mode;
        this.defaultDelay = defaultDelay;
    }

    public void apply(Actor actor, boolean force) {
        if (!enabled) return;
        if (actor instanceof FixedActor) return;
        if (actor.checkFlag(2)) return;
        if (actor.getBody() == null) return;

        short totalDelay = this.defaultDelay;

        // A positive attribute 31 gives the smaller of itself and the state duration: 10 with a
        // duration of 25 gives 10, and 40 gives 25. Zero or less keeps defaultDelay.
        short timeGrid = actor.attributes[31];
        if (timeGrid > 0) {
            totalDelay = actor.getState().getDuration();
            if (timeGrid <= totalDelay) {
                totalDelay = timeGrid;
            }
        }

        actor.startMove(this.rate, this.flag, this.mode, totalDelay, force);
    }

    protected byte check(Viewport camera, int x, int y, boolean outside, boolean force) {
        // When disabled, the result is 1 if the viewport refuses the move and 0 if it allows it.
        return enabled ?
            camera.checkMove(x, y, outside, mode, force) :
            !camera.canMove(x, y, outside) ? (byte) 1 : 0;
    }
}
