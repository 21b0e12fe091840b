/*
 * Step counter paired with its draw handler; WidgetStepper advances index and disposes it at the
 * target.
 */
package ui.control;

import com.badlogic.gdx.utils.Disposable;

public class PathStep
   implements
      Disposable
{
   public DrawHandler handler;
   public int index;

   @Override
   public void dispose()
   {
      index = 0;
      handler = null;
   }

}
