package view;

import ui.control.Widget;

/**
 * A widget that holds a component of the host platform, such as an Android view, and keeps it
 * on the widget's place on the screen.
 */
public abstract class Container
   extends
      Widget
{
   /**
    * The host's component: it is placed and shown as its container is.
    */
   public interface NativeComponent
   {
      public abstract void setBounds(int x, int y, int width, int height);

      public abstract void setVisible(boolean visible);
   }

   public abstract NativeComponent getNativeComponent();
}
