package event;

import java.util.ArrayList;
import java.util.HashMap;

import com.badlogic.gdx.utils.Disposable;

/**
 * Holds listeners by event key and raises an event to the listeners of its key.
 */
public class EventHost
   implements
      Disposable
{
   //==============================================================================
   //  Private Fields
   //==============================================================================
   private Listeners listeners = new Listeners();

   //------------------------------------------------------------------------------
   //  Public Methods
   //------------------------------------------------------------------------------
   public Listeners getListeners()
   {
      return listeners;
   }

   @Override
   public void dispose()
   {
      // After dispose, getListeners is null and raise reaches nobody.
      if (listeners != null)
      {
         listeners.map.clear();
         listeners = null;
      }
   }

   //------------------------------------------------------------------------------
   //  Protected Methods
   //------------------------------------------------------------------------------
   /**
    * Calls every listener of key with (sender, args), in the order they were added. The list is
    * copied first, so a listener may add or remove listeners while the event is raised.
    * Returns whether any listener was called.
    */
   protected boolean raise(Object key, Object sender, Object args)
   {
      if (listeners == null)
         return false;
      Listener[] list = listeners.get(key);
      for (Listener l : list)
         l.invoke(sender, args);
      return list.length > 0;
   }

   //==============================================================================
   //  Public Classes
   //==============================================================================
   public static class Listeners
   {
      private final HashMap<Object, ArrayList<Listener>> map =
         new HashMap<Object, ArrayList<Listener>>();

      /** A listener is held once per key; adding it again does nothing. */
      public void add(Object key, Listener l)
      {
         ArrayList<Listener> list = map.get(key);
         if (list == null)
            map.put(key, list = new ArrayList<Listener>(2));
         if (!list.contains(l))
            list.add(l);
      }

      /** A copy of the listeners of key, in the order they were added. */
      public Listener[] get(Object key)
      {
         ArrayList<Listener> list = map.get(key);
         return list == null ? new Listener[0] : list.toArray(new Listener[list.size()]);
      }

      public boolean remove(Object key, Listener l)
      {
         ArrayList<Listener> list = map.get(key);
         return list != null && list.remove(l);
      }
   }
}
