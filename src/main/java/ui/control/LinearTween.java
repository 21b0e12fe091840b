/*
 * Plain data for a two-axis straight-line tween: start and end points, a duration, per-axis steps
 * per duration unit, elapsed time, a looping flag and a completion handler.
 */
package ui.control;

import com.badlogic.gdx.utils.Disposable;

public class LinearTween implements Disposable
{
   public int duration;
   public float startX;
   public float startY;
   public int endX;
   public int endY;
   public float stepX;
   public float stepY;
   public EventHandler handler;
   public int elapsed = 0;
   public boolean looping;

   @Override
   public void dispose()
   {
      // Clears elapsed and the handler but keeps the endpoints and the steps.
      elapsed = 0;
      handler = null;
   }

   public LinearTween(
      int startX,
      int startY,
      int endX,
      int endY,
      int duration,
      EventHandler handler,
      boolean looping)
   {
      this.duration = duration;
      this.startX = startX;
      this.startY = startY;
      this.endX = endX;
      this.endY = endY;
      this.handler = handler;
      // Per-axis float steps, e.g. (0,0) to (30,10) over 10 gives 3.0 and 1.0; a duration of 0
      // gives infinite or NaN steps.
      this.stepX = (endX - startX) / (float)duration;
      this.stepY = (endY - startY) / (float)duration;
      this.looping = looping;
   }
}
