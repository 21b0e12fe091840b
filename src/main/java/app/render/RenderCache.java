/*
 * Holds static texture caches; disposeCaches disposes the flagged textures and nulls both fields,
 * so a second call would throw NullPointerException.
 */
package app.render;

import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.utils.IntMap;

public class RenderCache {
   private static DisposableList<Texture> textureList = new DisposableList();
   private static IntMap<Texture> textures = new IntMap();

   public static void disposeCaches() {
      textureList.dispose();
      textureList = null;
      textures.clear();
      textures = null;
   }
}
