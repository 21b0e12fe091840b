/*
 * Event payload recording which action and frame flag a FrameFlagHandler watches, plus separate
 * action and frame fields set independently through their setters.
 */
package ui.control;

import anim.Action;
import anim.Frame;

public class FrameFlagEntry
                          extends
                           BaseEvent
{
   private Action action;
   private short frameFlag;
   /**
    * The action that matches compares against; distinct from action, which addEntry leaves null.
    */
   private Action frameFlagCheckedAction;
   private Frame frame;

   public boolean matches(
      Action a, short flag)
   {
      // Compares the action by identity, so an equal but distinct Action does not match;
      // FrameFlagHandler.addEntry relies on this to skip duplicate pairs.
      return frameFlagCheckedAction == a && frameFlag == flag;
   }

   public Action getAction()
   {
      return action;
   }

   public Frame getFrame()
   {
      return frame;
   }

   public short getFrameFlag()
   {
      return frameFlag;
   }

   public Action getFrameFlagCheckedAction()
   {
      return frameFlagCheckedAction;
   }

   public void setFrameFlag(short value)
   {
      this.frameFlag = value;
   }

   public void setFrame(Frame frame)
   {
      this.frame = frame;
   }

   public void setAction(Action action)
   {
      this.action = action;
   }

   public void setFrameFlagCheckedAction(Action value)
   {
      this.frameFlagCheckedAction = value;
   }
}
