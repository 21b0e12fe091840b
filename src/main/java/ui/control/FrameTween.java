/*
 * Plain data for a one-axis tween: start and end values, a duration, a precomputed step per
 * duration unit, elapsed time, a type byte, a reverse flag and a completion handler.
 */
package ui.control;

import com.badlogic.gdx.utils.Disposable;

public class FrameTween
                      implements
                       Disposable
{
   public int duration;
   public float startX;
   public int endX;
   public float stepX;
   public EventHandler handler;
   public int elapsed = 0;
   public byte type;
   public boolean reverse;

   @Override
   public void dispose()
   {
      // Clears elapsed and the handler but keeps the endpoints and the step.
      elapsed = 0;
      handler = null;
   }

   public FrameTween(
      byte type,
      int start,
      int end,
      int duration,
      boolean reverse,
      EventHandler handler)
   {
      this.type = type;
      this.duration = duration;
      this.startX = start;
      this.endX = end;
      this.reverse = reverse;
      this.handler = handler;
      // Float division, e.g. start 0, end 100 and duration 4 give 25.0; a duration of 0 yields an
      // infinite or NaN step instead of an exception.
      this.stepX = (end - start) / (float)duration;
   }
}
