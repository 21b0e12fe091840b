/*
 * Draws an Action or an ActionSequence onto a Widget each time the widget raises its draw event,
 * once attach has registered the internal draw handler. Each draw renders the current frame with
 * the widget's flip and scale combined with the animator's own, then advances the FrameState and
 * decrements its remaining count. When remaining reaches zero the animator fires the widget's
 * animation-end event if an end handler was given, unregisters its draw handler and disposes
 * itself, so one animator plays a counted run and then removes itself.
 */
package ui.control;

import anim.Action;

import app.engine2.Graphics;

import com.badlogic.gdx.utils.Disposable;

import sequence.ActionSequence;

public class SpriteAnimator
   implements
      Disposable
{
   //==============================================================================
   //  Private Fields
   //==============================================================================
   private Action action;
   private ActionSequence sequence;
   private int width;
   private int height;
   private FrameState state;
   private EventHandler endHandler;
   /**
    * Forwards the widget's draw event to draw, using the event sender as the widget and the
    * context's Graphics as the target.
    */
   private DrawHandler drawHandler = new DrawHandler()
   {
      @Override
      public void handle(Object sender, DrawContext e)
      {
         draw(e.getGraphics(), (Widget)sender);
      }
   };
   private boolean flipped;
   private boolean mirrored;
   private int scaleX, scaleY;

   //------------------------------------------------------------------------------
   //  Private Methods
   //------------------------------------------------------------------------------
   private boolean finishIfDone(Widget c)
   {
      // A remaining count of zero ends the animation.
      if (state.remaining == 0)
      {
         // The end event fires only when an end handler was supplied, and that handler is removed
         // right afterwards.
         if (endHandler != null)
         {
            c.fireAnimationEnd(BaseEvent.EMPTY);
            c.removeAnimationEndHandler(endHandler);
         }
         // Must precede dispose, which nulls drawHandler; once removed, draw is no longer called
         // on the nulled state.
         c.removeDrawHandler(drawHandler);
         dispose();
         return true;
      }
      else return false;
   }

   private void draw(Graphics g, Widget c)
   {
      int w = width, h = height;
   
      // Multiplies the animator scale by the widget scale and the widget zoom divided by 100, e.g.
      // scaleX 2, widget scale 1 and zoomX 150 give 3.
      float sx = scaleX * c.getScaleX() * c.zoomX / 100,
         sy = scaleY * c.getScaleY() * c.zoomY / 100;
      
      // Draw size is scaled when either widget axis differs from 1.
      if (c.getScaleX() != 1 || c.getScaleY() != 1)
      {
         // The compound assignment narrows the product back to int.
         w *= c.getScaleX();
         h *= c.getScaleY();
      }
         
      // The action takes priority; the sequence is drawn only when no action is set.
      if (action != null)
      {
         // The flip is XORed, so a flipped widget inverts the animator's own flip and two flips
         // cancel.
         c.drawAction(
            g, state, action, w, h, c.isFlipped() ? !flipped : flipped,
            sx, sy, mirrored);
      }
      else if (sequence != null)
      {
         c.drawSequence(
            g, state, sequence, w, h, c.isFlipped() ? !flipped : flipped,
            sx, sy, mirrored);
      }
      
      // Counting and completion run only for a positive startFrame; a sequence animator built with
      // startFrame 0 or less neither advances nor ends through this method.
      if (state.getStartFrame() > 0)
      {
         if (action != null)
         {
            // For actions the check follows the draw but precedes the update, e.g. with startFrame
            // 1 the first call draws and drops remaining to 0, and the second call draws once more
            // and then ends; the return is required because dispose has nulled state.
            if (finishIfDone(c)) return;
         }
         // Records whether this call already advanced, so an animator holding an action does not
         // also step the sequence.
         boolean updated = false;
         
         if (action != null)
         {
            if (state.updateAction())
            {
               // Decremented only while positive, so remaining stops at 0.
               if (state.remaining > 0)
               {
                  state.remaining--;
                  updated = true;
               }
            }
         }
         
         if (!updated && sequence != null)
         {
            updated = state.updateSequence(false);
            if (updated)
            {
               if (state.remaining > 0)
               {
                  state.remaining--;
               }
            }
         }
         
         // Sequences check completion after the update, so the call that drops remaining to 0 ends
         // the animator at once, one draw sooner than the action path.
         if (action == null && sequence != null)
            finishIfDone(c);
      }
   }

   //------------------------------------------------------------------------------
   //  Private Constructors
   //------------------------------------------------------------------------------
   private SpriteAnimator(
      int w,
      int h,
      int scaleX, int scaleY,
      boolean mirrored,
      boolean flipped,
      EventHandler onEnd)
   {
      this.width = w;
      this.height = h;
      this.mirrored = mirrored;
      this.flipped = flipped;
      this.scaleX = scaleX;
      this.scaleY = scaleY;
      this.endHandler = onEnd;
   }

   //------------------------------------------------------------------------------
   //  Public Methods
   //------------------------------------------------------------------------------
   @Override
   public void dispose()
   {
      // Drops every reference and disposes the FrameState; finishIfDone calls this only after
      // unregistering the draw handler.
      endHandler = null;
      drawHandler = null;
      if (state != null)
      {
         state.dispose();
         state = null;
      }
      action = null;
      sequence = null;
   }

   public void attach(Widget c)
   {
      // Nothing is drawn until the widget raises its draw event.
      c.addDrawHandler(drawHandler);
   }

   //------------------------------------------------------------------------------
   //  Public Constructors
   //------------------------------------------------------------------------------
   public SpriteAnimator(
      Action a,
      int startFrame,
      int w,
      int h,
      int scaleX, int scaleY,
      boolean mirrored,
      boolean flipped,
      EventHandler onEnd)
   {
      this(w, h, scaleX, scaleY, mirrored, flipped, onEnd);
      
      this.action = a;

      // Clamped to at least 1, e.g. 0 or -3 become 1, so an action animator always enters the
      // counting branch in draw.
      startFrame = startFrame < 1 ? 1 : startFrame;
      
      state = new FrameState(a.getSequencer());
      
      // Looping is set to true and no FrameState handler is passed; onEnd stays on this animator
      // instead.
      state.setup(startFrame, true, null);
   } 

   public SpriteAnimator(
      ActionSequence as,
      int absoluteIndex,
      int rel,
      int startFrame,
      int w,
      int h,
      int scaleX, int scaleY,
      boolean mirrored,
      boolean flipped,
      EventHandler onEnd)
   {
      this(w, h, scaleX, scaleY, mirrored, flipped, onEnd);
      
      this.sequence = as;

      // No sequencer is passed; the sequence is assigned directly on the next calls.
      state = new FrameState(null);
      state.setup(startFrame, true, null);
      state.setSequence(as);
      state.setAbsoluteIndex(absoluteIndex, false);
      // A negative rel skips setRelativeIndex.
      if (rel > -1) state.setRelativeIndex(rel);
      // Only this constructor calls start; the action constructor does not.
      state.start();
   }
}
