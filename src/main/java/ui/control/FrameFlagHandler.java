/*
 * Listener that keeps a list of action/flag pairs to watch and hands the second invoke argument to
 * handle as a FrameFlagEntry.
 */
package ui.control;

import java.util.ArrayList;
import java.util.List;

import anim.Action;

import event.Listener;

import com.badlogic.gdx.utils.Disposable;

public abstract class FrameFlagHandler
                 implements
                  Listener,
                  Disposable
{
   /**
    * Starts with capacity 1; public, and nulled by dispose, after which addEntry throws
    * NullPointerException.
    */
   public List<FrameFlagEntry> entries = new ArrayList<FrameFlagEntry>(1);

   @Override
   public void dispose()
   {
      if (entries != null)
      {
         entries.clear();
         entries = null;
      }
   }

   @Override
   public void invoke(Object... args)
   {
      handle(args[0], (FrameFlagEntry)args[1]);
   }
   
   public abstract void handle(Object sender, FrameFlagEntry e);
   
   public void addEntry(Action action, short frameFlag)
   {
      // Linear scan that returns at the first entry matching both the action identity and the
      // flag, so a repeated pair is stored once.
      for (FrameFlagEntry entry : entries)
      {
         if (entry.matches(action, frameFlag))
            return;
      }
      // New entries set only the flag and the checked action; their action and frame stay null.
      FrameFlagEntry result = new FrameFlagEntry();
      result.setFrameFlag(frameFlag);
      result.setFrameFlagCheckedAction(action);
      entries.add(result);
   }
}
