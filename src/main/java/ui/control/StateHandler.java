/*
 * Adapts the untyped Listener callback to a typed callback: argument 0 is the sender, argument 1
 * is cast to StateEvent.
 */
package ui.control;

import event.Listener;

public abstract class StateHandler
                 implements
                  Listener
{
   @Override
   public void invoke(Object... args)
   {
      handle(args[0], (StateEvent)args[1]);
   }
   
   public abstract void handle(Object sender, StateEvent e);
}
