/*
 * Task posted by WidgetPathMover when a path ends; it fires the widget's path-end event, then
 * removes the mover's finish handler from the path-end listeners.
 */
package ui.control;

class PathFinishTask
                   implements
                    Runnable
{
   final WidgetPathMover mover;

   PathFinishTask(WidgetPathMover mover)
   {
      this.mover = mover;
   }

   @Override
   public void run()
   {
      mover.widget.firePathEnd(BaseEvent.EMPTY);
      // Removal happens after the fire, so the finish handler still receives this path-end event.
      if (mover.onFinish != null)
      {
         mover.widget.getListeners().remove(
            Widget.PATH_END_KEY, mover.onFinish);
      }
   }
}
