package geom;

/**
 * A rectangle: its left, top, width and height.
 */
public class Rect
{
   public int x, y, width, height;
}
