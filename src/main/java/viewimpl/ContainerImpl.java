package viewimpl;

import view.Container;

/**
 * Passes its place on the screen and its visibility on to the native component it wraps.
 */
public class ContainerImpl
   extends
      Container
{
   private NativeComponent nativeComponent;

   public ContainerImpl(NativeComponent nativeComponent)
   {
      this.nativeComponent = nativeComponent;
   }

   @Override
   public NativeComponent getNativeComponent()
   {
      return nativeComponent;
   }

   @Override
   public void setBounds(int x, int y, int width, int height)
   {
      super.setBounds(x, y, width, height);
      nativeComponent.setBounds(getScreenX(), getScreenY(), width, height);
   }

   @Override
   public void setVisible(boolean visible)
   {
      super.setVisible(visible);
      nativeComponent.setVisible(visible);
   }
}
