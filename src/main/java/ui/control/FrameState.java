/*
 * Animation player extended with a frame countdown, a looping flag, a scale, a flag value and an
 * image index remap for actions. setup fixes startFrame and resets remaining to it, setFlagValue
 * resets remaining again, and SpriteAnimator decrements remaining as frames advance, treating 0 as
 * finished. mapIndex records from-to image index pairs and immediately rewrites the image index of
 * every frame part of the given action, remembering each part's original index so repeated remaps
 * stay relative to that original.
 */
package ui.control;

import java.util.HashMap;

import anim.Action;
import anim.AnimationPlayer;
import anim.Frame;
import anim.Sequencer;

import sprite.FramePart;

import util.sparse.SparseIntMap;

public class FrameState
   extends
      AnimationPlayer
{
   //==============================================================================
   //  Private Fields
   //==============================================================================
   private short flagValue;
   private float scale = 0;
   /**
    * Stays -1 until setup; SpriteAnimator counts frames only when this is above zero.
    */
   private int startFrame = -1;
   private EventHandler handler;
   /**
    * Created lazily by mapIndex together with originalIndexes; holds every from-to pair added so
    * far.
    */
   private SparseIntMap indexMap;
   private HashMap<FramePart, Short> originalIndexes;

   /**
    * Frames left before the animation counts as done; public so SpriteAnimator can read and
    * decrement it.
    */
   public int remaining = -1;
   
   private boolean looping = false;

   //------------------------------------------------------------------------------
   //  Private Methods
   //------------------------------------------------------------------------------
   private void remapImageIndexes(Action a)
   {
      // mapIndex creates indexMap and originalIndexes together, so originalIndexes is non-null here.
      if (indexMap != null)
      {
         Frame[] frames = a.getFrames();
         
         for (int i = 0, icount = frames.length; i < icount; i++)
         {
            for (FramePart k
               : frames[i].getParts())
            {
               // originalIndexes holds each part's original image index, recorded on its first remap.
               // Later remaps therefore start from the original rather than an already remapped
               // index.
               Short value = originalIndexes.get(k);
               // A -1 from indexMap.get is treated as no mapping and leaves the part's index
               // unchanged.
               short newValue = -1;
               
               if (value != null)
               {
                  // Looks up by the recorded original, e.g. after mapIndex 3 to 5 and then 5 to 7,
                  // a part originally at 3 stays at 5 instead of chaining to 7.
                  newValue =  (short)indexMap.get(value);
               }
               else
               {
                  // First remap of this part: it uses the current index and records it as the
                  // original only when a mapping exists, so unmapped parts stay untracked.
                  newValue =  (short)indexMap.get(k.getImageIndex());
                  if (newValue != -1)
                  {
                     originalIndexes.put(k, k.getImageIndex());
                  }
               }  
               if (newValue != -1)
               {
                  k.setImageIndex(newValue);
               }
            }
         }
      }
   }

   //==============================================================================
   //  Overriden Methods
   //==============================================================================
   @Override
   public void dispose()
   {
      // Base dispose runs first, then the handler and both remap tables are dropped; a later
      // mapIndex recreates the tables from scratch.
      super.dispose();
      handler = null;
      if (indexMap != null)
      {
         indexMap.clear();
         indexMap = null;
      }
      if (originalIndexes != null)
      {
         originalIndexes.clear();
         originalIndexes = null;
      }
   }

   //------------------------------------------------------------------------------
   //  Public Methods
   //------------------------------------------------------------------------------
   public short getFlagValue()
   {
      return flagValue;
   }

   public EventHandler getHandler()
   {
      return handler;
   }

   public int getStartFrame()
   {
      return startFrame;
   }

   public float getScale()
   {
      return scale;
   }

   public void setFlagValue(short a)
   {
      flagValue = a;
      // Changing the flag restarts the countdown from startFrame.
      remaining = startFrame;
   }

   public void setup(int startFrame, boolean looping, EventHandler h)
   {
      this.startFrame = startFrame;
      // The countdown restarts at startFrame, e.g. setup(4, ...) allows four counted advances in
      // SpriteAnimator before remaining reaches 0.
      remaining = startFrame;
      handler = h;
      this.looping = looping;
   }

   public void mapIndex(Action a, int fromIndex, int toIndex)
   {
      // A -1 on either side is ignored: no table is created and nothing is remapped.
      if (fromIndex != -1 && toIndex != -1)
      {
         if (indexMap == null)
         {
            indexMap = new SparseIntMap();
            originalIndexes = new HashMap<FramePart, Short>();
         }
         indexMap.put(fromIndex, toIndex);
         
         // Rewrites the whole action using every pair recorded so far, not only the one just
         // added.
         remapImageIndexes(a);
      }
   }

   public void setScale(float value)
   {
      scale = value;
   }

   public boolean isLooping()
   {
      return looping;
   }

   public FrameState(Sequencer sequencer)
   {
      super(sequencer);
   }
}
