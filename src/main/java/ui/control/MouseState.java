/*
 * Mutable pointer snapshot holding position, a type code, movement deltas and whether the pointer
 * is in the client area, filled in by update or by the narrower setters.
 */
package ui.control;

public class MouseState
{
   /**
    * Position and type start at -1 until first set; the deltas start at 0.
    */
   private int mouseX = -1, mouseY = -1,
      mouseType = -1, deltaX, deltaY;
   private boolean inClient = false;

   public int getDeltaX()
   {
      return deltaX;
   }

   public int getDeltaY()
   {
      return deltaY;
   }

   public int getMouseType()
   {
      return mouseType;
   }

   public int getX()
   {
      return mouseX;
   }

   public int getY()
   {
      return mouseY;
   }

   public boolean isInClient()
   {
      return inClient;
   }

   public void setInClient(boolean inClient)
   {
      this.inClient = inClient;
   }

   /**
    * Overwrites all five values, whereas setPositionAndType and setPosition leave the deltas from
    * the last update in place.
    */
   public void update(
      int mouseX, int mouseY,
      int deltaX, int deltaY, int type)
   {
      setPositionAndType(mouseX, mouseY, type);
      this.deltaX = deltaX;
      this.deltaY = deltaY;
   }

   public void setPositionAndType(int mouseX, int mouseY, int type)
   {
      this.mouseX = mouseX;
      this.mouseY = mouseY;
      this.mouseType = type;
   }

   public void setMouseType(int value)
   {
      this.mouseType = value;
   }

   public void setPosition(int mouseX, int mouseY)
   {
      this.mouseX = mouseX;
      this.mouseY = mouseY;
   }

}
