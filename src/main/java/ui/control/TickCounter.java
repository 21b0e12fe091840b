/*
 * Counter that reports when its count exactly equals its period; callers increment and reset it,
 * as ThrottledHandler does.
 */
package ui.control;

import com.badlogic.gdx.utils.Disposable;

public
class TickCounter
   implements
      Disposable
{
   //==============================================================================
   //  Private Fields
   //==============================================================================
   private int count = 0;
   private int period = 0;

   //------------------------------------------------------------------------------
   //  Public Methods
   //------------------------------------------------------------------------------
   public void setCount(int count)
   {
      this.count = count;
   }
   
   public boolean isReached()
   {
      // Exact equality, so a count already past the period, for example one set above it through
      // setCount, is never reached again until it is reset.
      return count == period;
   }
   
   public void increment()
   {
      count++;
   }
   
   public void setPeriod(int value)
   {
      this.period = value;
   }

   @Override
   public void dispose()
   {
      // Zeroes the count only; the period is kept.
      count = 0;
   }
}
