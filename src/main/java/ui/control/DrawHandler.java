/*
 * Adapts the untyped Listener callback to a typed draw callback: argument 0 is the sender,
 * argument 1 is cast to DrawContext.
 */
package ui.control;

import event.Listener;

public abstract class DrawHandler
                 implements
                  Listener
{
   @Override
   public void invoke(Object... args)
   {
      handle(args[0], (DrawContext)args[1]);
   }
   
   public abstract void handle(Object sender, DrawContext e);
}
