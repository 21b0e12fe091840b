/*
 * Draw handler that counts draw events in a shared PathStep. When the index equals targetIndex, it
 * unregisters step.handler, disposes the step, removes onFinish from widget.stepHandlers and posts
 * a StepFinishTask to fire the step-end event.
 */
package ui.control;

import com.gamehost.runtime.platform.Application;

class WidgetStepper
                    extends
                     DrawHandler
{
   final Widget widget;
   final PathStep step;
   final int targetIndex;
   final EventHandler onFinish;

   WidgetStepper(
      Widget widget,
      PathStep step,
      int targetIndex,
      EventHandler onFinish)
   {
      this.widget = widget;
      this.step = step;
      this.targetIndex = targetIndex;
      this.onFinish = onFinish;
   }
   
   @Override
   public void handle(Object sender, DrawContext e)
   {
      // Checked before incrementing, so with index 0 and target 3 the finish runs on the fourth
      // call.
      if (step.index == targetIndex)
      {
         widget.removeDrawHandler(step.handler);
         step.dispose();
         widget.stepHandlers.remove(onFinish);
         
         Application.getApp().post(
            new StepFinishTask(this));
      }
      // Still runs after finishing; dispose has just reset index to 0, so it ends at 1.
      step.index++;
   }
}
