package app.render;

import java.util.Iterator;

import z.ILugUic;
import z.RQMyc7kU;

public class DisposableList<T extends ILugUic> implements Iterable<T>, ILugUic {
   private final RQMyc7kU<T> items;
   protected final RQMyc7kU<Boolean> disposeFlags;

   public DisposableList() {
      this.items = new RQMyc7kU();
      this.disposeFlags = new RQMyc7kU();
   }

   public void add(T item) {
      this.addItem(item, true);
   }

   public int size() {
      return this.items.jClb;
   }

   public T get(int i) {
      return this.items.get(i);
   }

   public void addItem(T item, boolean disposeWithList) {
      if (item != null) {
         this.items.Jt2C(item);
         this.disposeFlags.Jt2C(disposeWithList);
      }
   }

   @Override
   public void dispose() {
      for(int i = 0; i < this.items.jClb; ++i) {
         if ((Boolean)this.disposeFlags.get(i)) {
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
