/*
 * Adapts the untyped Listener callback to a typed callback: argument 0 is the sender, argument 1
 * is cast to NoArgEvent.
 */
package ui.control;

import event.Listener;

public abstract class NoArgHandler
                 implements
                  Listener
{
   @Override
   public void invoke(Object... args)
   {
      handle(args[0], (NoArgEvent)args[1]);
   }
   
   public abstract void handle(Object sender, NoArgEvent e);
}
