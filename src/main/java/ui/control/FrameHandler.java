/*
 * Adapts the untyped Listener callback to a typed callback: argument 0 is the sender, argument 1
 * is cast to ControlEvent.
 */
package ui.control;

import event.Listener;

public abstract class FrameHandler
                 implements
                  Listener
{
   @Override
   public void invoke(Object... args)
   {
      handle(args[0], (ControlEvent)args[1]);
   }
   
   public abstract void handle(Object sender, ControlEvent e);
}
