package app.render;

import s.xz;

import z.ub0vlD;

public class RenderCache {
   private static DisposableList<xz> shaders = new DisposableList();
   private static ub0vlD<xz> textures = new ub0vlD();

   public static void disposeCaches() {
      shaders.dispose();
      shaders = null;
      textures.clear();
      textures = null;
   }
}
