/*
 * Listener that forwards only one call out of every period + 1 to handle, counting skipped calls
 * in a TickCounter that it also passes in place of the event argument.
 */
package ui.control;

import event.Listener;

public abstract class ThrottledHandler
                 implements
                  Listener
{
   //==============================================================================
   //  Private Fields
   //==============================================================================
   private TickCounter counter = null;

   //------------------------------------------------------------------------------
   //  Public Constructors
   //------------------------------------------------------------------------------
   public ThrottledHandler(int period)
   {
      counter = new TickCounter();
      counter.setPeriod(period);
   }

   //==============================================================================
   //  Overriden Methods
   //==============================================================================
   @Override
   public void invoke(Object... args)
   {
      // With period 2, calls one and two only increment and call three handles and resets, so
      // handle runs on calls 3, 6, 9; period 0 handles every call, and a negative period is never
      // reached.
      if (counter.isReached())
      {
         // Reset before handle, so handle sees a count of 0.
         counter.setCount(0);
         // Only args[0] is forwarded; the counter takes the place of any further arguments.
         handle(args[0], counter);
      }
      else
         counter.increment();
   }
   
   public abstract void handle(Object sender, TickCounter e);
}
