package geom;

/**
 * A rectangle: its left, top, width and height.
 */
public class Rect
{
   public int x, y, width, height;

   public boolean contains(int px, int py)
   {
      // The right and bottom edges are outside.
      return px >= x && py >= y && px < x + width && py < y + height;
   }
}
