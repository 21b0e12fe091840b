/*
 * Task posted by WidgetStepper once the target step is reached; it fires the widget's step-end
 * event and then removes the stepper's finish handler.
 */
package ui.control;

class StepFinishTask
                   implements
                    Runnable
{
   final WidgetStepper stepper;

   StepFinishTask(WidgetStepper stepper)
   {
      this.stepper = stepper;
   }

   @Override
   public void run()
   {
      stepper.widget.fireStepEnd(BaseEvent.EMPTY);
      // Removal happens after the fire, so the finish handler still receives this step-end event.
      if (stepper.onFinish != null)
      {
         stepper.widget.removeStepEndHandler(stepper.onFinish);
      }
   }
}
