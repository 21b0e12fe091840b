/*
 * Adapts the untyped Listener callback to a typed drag callback: argument 0 is the sender,
 * argument 1 is cast to MouseState.
 */
package ui.control;

import event.Listener;

public abstract class MouseDragHandler
                 implements
                  Listener
{
   @Override
   public void invoke(Object... args)
   {
      handle(args[0], (MouseState)args[1]);
   }
   
   public abstract void handle(Object sender, MouseState e);
}
