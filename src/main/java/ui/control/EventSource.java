/*
 * Event host that stores EventHandler listeners under one private static key and raises events
 * through the inherited raise method. On dispose it first dispatches BaseEvent.EMPTY, with that
 * key as the sender, so handlers still registered hear about it before the inherited dispose runs.
 */
package ui.control;

import event.EventHost;

public class EventSource
   extends
      EventHost
{
   //==============================================================================
   //  Static Private Fields
   //==============================================================================
   private final static Object key = new Object();
   
   //==============================================================================
   //  Protected Constructors
   //==============================================================================
   protected EventSource()
   {
   }
   
   //==============================================================================
   //  Protected Methods
   //==============================================================================
   protected boolean dispatch(Object sender, Object args)
   {
      // Passes this source to raise alongside the sender and payload; the boolean result comes
      // straight from raise.
      return raise(sender, this, args);
   }
   
   protected void addHandler(EventHandler evtHandler)
   {
       getListeners().add(key, evtHandler);
   }
   
   //------------------------------------------------------------------------------
   //  Overriden Methods
   //------------------------------------------------------------------------------
   @Override
   public void dispose()
   {
      // The notification is skipped when getListeners returns null.
      if (getListeners() != null)
         dispatch(key, BaseEvent.EMPTY);
      // Runs after the dispatch so handlers are still reachable when they are notified.
      super.dispose();
   }
}
