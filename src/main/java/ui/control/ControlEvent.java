/*
 * Event naming the widget it concerns; FrameHandler receives it as its typed second argument.
 */
package ui.control;

public class ControlEvent extends BaseEvent
{
   public void setControl(Widget control)
   {
      this.control = control;
   }

   private Widget control;

   public Widget getControl()
   {
      return control;
   }
}
