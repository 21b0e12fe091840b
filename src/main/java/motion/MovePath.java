package motion;

/**
 * A path given as offsets: one x and one y per step.
 */
public class MovePath
{
   private short[] xPoints;
   private short[] yPoints;

   public MovePath(short[] xPoints, short[] yPoints)
   {
      this.xPoints = xPoints;
      this.yPoints = yPoints;
   }

   public short[] getXPoints()
   {
      return xPoints;
   }

   public short[] getYPoints()
   {
      return yPoints;
   }
}
