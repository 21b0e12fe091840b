/*
 * Adapts the untyped Listener callback to a typed callback: argument 0 is the sender, argument 1
 * is cast to Signal.
 */
package ui.control;

import event.Listener;

public abstract class SignalHandler
                 implements
                  Listener
{
   @Override
   public void invoke(Object... args)
   {
      handle(args[0], (Signal)args[1]);
   }
   
   public abstract void handle(Object sender, Signal e);
}
