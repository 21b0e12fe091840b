/*
 * Contract for objects that build an Action for a graphics target, frame state, position and
 * scale, expose their Sequencer, and report whether they are done.
 */
package ui.control;

import anim.Action;
import anim.Sequencer;

import app.engine2.Graphics;

public interface AnimationFactory
{
   public abstract Action createAction(
      Graphics g,
      FrameState fs,
      int x, int y, float sx, float sy);
   
   public abstract Sequencer
      getOwner();
   
   public abstract boolean isDone();
}
