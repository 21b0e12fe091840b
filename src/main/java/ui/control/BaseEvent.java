/*
 * Root event type whose subclasses carry data; a shared empty instance stands in when there is
 * nothing to pass.
 */
package ui.control;

public class BaseEvent
{
   //==============================================================================
   //  Static Public Fields
   //==============================================================================
   public final static BaseEvent EMPTY = new BaseEvent();
}
