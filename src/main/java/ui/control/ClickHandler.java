/*
 * Adapts the untyped Listener callback to a typed click callback: argument 0 is the sender,
 * argument 1 is cast to ClickEvent.
 */
package ui.control;

import event.Listener;

public abstract class ClickHandler
                 implements
                  Listener
{
   @Override
   public void invoke(Object... args)
   {
      handle(args[0], (ClickEvent)args[1]);
   }
   
   public abstract void handle(Object sender, ClickEvent e);
}
