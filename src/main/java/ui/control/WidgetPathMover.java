/*
 * Draw handler that moves a widget one path point per draw event. Each call advances
 * widget.pathIndex and shifts the widget's position by that point's coordinates, scaled by the
 * widget's x and y fields. Once the index passes the last point it unregisters and clears
 * widget.pathDrawHandler and posts a PathFinishTask, which raises the path-end event from the
 * posted task rather than from inside this handler.
 */
package ui.control;

import com.gamehost.runtime.platform.Application;

import motion.MovePath;

class WidgetPathMover
                     extends
                      DrawHandler
{
   final Widget widget;
   final MovePath path;
   final EventHandler onFinish;

   WidgetPathMover(
      Widget widget,
      MovePath path,
      EventHandler onFinish)
   {
      this.widget = widget;
      this.path = path;
      this.onFinish = onFinish;
   }
   
   @Override
   public void handle(Object sender, DrawContext e)
   {
      //Obtain path coordinates
      short[] xs = path.getXPoints();
      short[] ys = path.getYPoints();
      // Incremented before indexing, so the point used is the one after the current pathIndex.
      widget.pathIndex++;
      
      // An index equal to the point count ends the path, e.g. with 5 points and pathIndex starting
      // at -1, calls one to five move the widget and call six finishes.
      if (widget.pathIndex >= xs.length)
      {
         widget.removeDrawHandler(widget.pathDrawHandler);
         widget.pathDrawHandler = null;
         
         Application.getApp().post(new PathFinishTask(this));
      }
      else
      {
         // Points are added to the current left and top as offsets, not set as absolute positions;
         // the int cast truncates the result.
         int moveX = (int)(widget.getLeft() +
            (xs[widget.pathIndex] * widget.x));
         int moveY = (int)(widget.getTop() +
            (ys[widget.pathIndex] * widget.y));

         widget.setLeft(moveX);
         widget.setTop(moveY);
      }
   }
}
