/*
 * Per-draw state handed to DrawHandler listeners: the Graphics to draw with and a clip rectangle
 * that is reused rather than replaced.
 */
package ui.control;

import app.engine2.Graphics;

import geom.Rect;

import com.badlogic.gdx.utils.Disposable;

public class DrawContext
   implements
      Disposable
{
   //==============================================================================
   //  Private Fields
   //==============================================================================
   private Graphics graphics;
   /**
    * Allocated once; setClipRectangle writes into this same object, so a reference obtained from
    * getClipRectangle sees later changes.
    */
   private Rect clipRectangle = new Rect();

   //------------------------------------------------------------------------------
   //  Public Methods
   //------------------------------------------------------------------------------
   @Override
   public void dispose()
   {
      // After dispose the rectangle is null, so getClipRectangle returns null and setClipRectangle
      // throws NullPointerException.
      clipRectangle = null;
   }

   public Rect getClipRectangle()
   {
      return clipRectangle;
   }

   public Graphics getGraphics()
   {
      return graphics;
   }

   public void setClipRectangle(int x, int y, int width, int height)
   {
      clipRectangle.x = x;
      clipRectangle.y = y;
      clipRectangle.width = width;
      clipRectangle.height = height;
   }

   public void setGraphics(Graphics graphics)
   {
      this.graphics = graphics;
   }
}
