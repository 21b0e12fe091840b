/*
 * Keeps Disposable items in insertion order, each paired with a flag saying whether the list's
 * dispose also disposes it. The list can be indexed and iterated, and dispose empties it.
 */
package app.render;

import java.util.Iterator;

import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Array;

public class DisposableList<T extends Disposable> implements Iterable<T>, Disposable {
   private final Array<T> items;
   /**
    * Entry i describes items entry i.
    */
   protected final Array<Boolean> disposeFlags;

   public DisposableList() {
      this.items = new Array();
      this.disposeFlags = new Array();
   }

   public void add(T item) {
      this.addItem(item, true);
   }

   public int size() {
      return this.items.size;
   }

   public T get(int i) {
      return this.items.get(i);
   }

   /**
    * Null items are ignored. Each item and its flag are appended together, so the two arrays stay
    * index-aligned.
    */
   public void addItem(T item, boolean disposeWithList) {
      if (item != null) {
         this.items.add(item);
         this.disposeFlags.add(disposeWithList);
      }
   }

   @Override
   public void dispose() {
      for(int i = 0; i < this.items.size; ++i) {
         if (this.disposeFlags.get(i)) {
            this.items.get(i).dispose();
         }
      }

      this.items.clear();
      this.disposeFlags.clear();
   }

   @Override
   public Iterator<T> iterator() {
      return this.items.iterator();
   }
}
