package ui.control;

import java.util.HashMap;

import anim.Action;

import app.engine2.Graphics;

import event.Listener;

import geom.Rect;

import motion.MovePath;

import sequence.ActionSequence;

/**
 * A control of a form: its place, size, scale and text, its mouse, draw and frame handlers, and
 * the animators, path movers, steppers and tweens that run on it while it is drawn.
 */
public class Widget
   extends
      EventSource
{
   //==============================================================================
   //  Static Fields
   //==============================================================================
   public final static Object PATH_END_KEY = new Object();
   private final static Object MOUSE_DOWN_KEY = new Object();
   private final static Object MOUSE_UP_KEY = new Object();
   private final static Object MOUSE_DRAG_KEY = new Object();
   private final static Object DRAW_KEY = new Object();
   private final static Object FRAME_KEY = new Object();
   private final static Object FRAME_FLAG_KEY = new Object();
   private final static Object ANIMATION_END_KEY = new Object();
   private final static Object STEP_END_KEY = new Object();

   //==============================================================================
   //  Public Fields
   //==============================================================================
   /** Scale of the offsets of a MovePath on each axis. */
   public float x = 1, y = 1;
   /** Zoom in percent that animators apply on top of the scale. */
   public int zoomX = 100, zoomY = 100;
   /** The point of the MovePath last applied; -1 before the first. */
   public int pathIndex = -1;
   public DrawHandler pathDrawHandler;
   /** The running steps, by the handler of their end event. */
   public HashMap<EventHandler, PathStep> stepHandlers = new HashMap<EventHandler, PathStep>();

   //==============================================================================
   //  Protected Fields
   //==============================================================================
   protected final Rect bounds = new Rect();
   protected Widget parent;
   protected String name;
   protected String text;
   protected int color = 0xFFFFFFFF;

   //==============================================================================
   //  Private Fields
   //==============================================================================
   private float scaleX = 1, scaleY = 1;
   private boolean flipped;
   private boolean visible = true;
   private anim.Frame drawnFrame;
   private final ControlEvent frameEvent = new ControlEvent();
   private final HashMap<Object, DrawHandler> tweens = new HashMap<Object, DrawHandler>();

   //------------------------------------------------------------------------------
   //  Public Methods: place and look
   //------------------------------------------------------------------------------
   public String getName()
   {
      return name;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   public int getLeft()
   {
      return bounds.x;
   }

   public int getTop()
   {
      return bounds.y;
   }

   public void setLeft(int left)
   {
      setBounds(left, bounds.y, bounds.width, bounds.height);
   }

   public void setTop(int top)
   {
      setBounds(bounds.x, top, bounds.width, bounds.height);
   }

   public int getWidth()
   {
      return bounds.width;
   }

   public int getHeight()
   {
      return bounds.height;
   }

   public void setBounds(int x, int y, int width, int height)
   {
      bounds.x = x;
      bounds.y = y;
      bounds.width = width;
      bounds.height = height;
   }

   /** Left on the screen: the parent's screen left plus this one's. */
   public int getScreenX()
   {
      return parent == null ? bounds.x : parent.getScreenX() + bounds.x;
   }

   public int getScreenY()
   {
      return parent == null ? bounds.y : parent.getScreenY() + bounds.y;
   }

   /** Whether the point, in virtual screen coordinates, is on this widget. */
   public boolean contains(int px, int py)
   {
      int sx = getScreenX(), sy = getScreenY();
      return px >= sx && py >= sy && px < sx + bounds.width && py < sy + bounds.height;
   }

   public Widget getParent()
   {
      return parent;
   }

   public void setParent(Widget parent)
   {
      this.parent = parent;
   }

   public float getScaleX()
   {
      return scaleX;
   }

   public float getScaleY()
   {
      return scaleY;
   }

   public void setScale(float scaleX, float scaleY)
   {
      this.scaleX = scaleX;
      this.scaleY = scaleY;
   }

   public boolean isFlipped()
   {
      return flipped;
   }

   public void setFlipped(boolean flipped)
   {
      this.flipped = flipped;
   }

   public boolean isVisible()
   {
      return visible;
   }

   public void setVisible(boolean visible)
   {
      this.visible = visible;
   }

   public String getText()
   {
      return text;
   }

   public void setText(String text)
   {
      this.text = text;
   }

   public int getColor()
   {
      return color;
   }

   public void setColor(int color)
   {
      this.color = color;
   }

   //------------------------------------------------------------------------------
   //  Public Methods: handlers
   //------------------------------------------------------------------------------
   public void addMouseDownHandler(MouseHandler h)
   {
      getListeners().add(MOUSE_DOWN_KEY, h);
   }

   public void addMouseUpHandler(MouseHandler h)
   {
      getListeners().add(MOUSE_UP_KEY, h);
   }

   public void addMouseDragHandler(MouseHandler h)
   {
      getListeners().add(MOUSE_DRAG_KEY, h);
   }

   public void removeMouseUpHandler(MouseHandler h)
   {
      getListeners().remove(MOUSE_UP_KEY, h);
   }

   public void addDrawHandler(DrawHandler h)
   {
      getListeners().add(DRAW_KEY, h);
   }

   public void removeDrawHandler(DrawHandler h)
   {
      getListeners().remove(DRAW_KEY, h);
   }

   /** Frame handlers (FrameHandler, ThrottledHandler) run once each time the widget is drawn. */
   public void addFrameHandler(Listener h)
   {
      getListeners().add(FRAME_KEY, h);
   }

   /** The handler's entries name the action and flag it waits for; see drawAction. */
   public void addFrameFlagHandler(FrameFlagHandler h)
   {
      getListeners().add(FRAME_FLAG_KEY, h);
   }

   public void addAnimationEndHandler(EventHandler h)
   {
      getListeners().add(ANIMATION_END_KEY, h);
   }

   public void removeAnimationEndHandler(EventHandler h)
   {
      getListeners().remove(ANIMATION_END_KEY, h);
   }

   public void addPathEndHandler(EventHandler h)
   {
      getListeners().add(PATH_END_KEY, h);
   }

   public void addStepEndHandler(EventHandler h)
   {
      getListeners().add(STEP_END_KEY, h);
   }

   public void removeStepEndHandler(EventHandler h)
   {
      getListeners().remove(STEP_END_KEY, h);
   }

   /**
    * Raises the down event; returns whether the widget takes touches, that is, has a down, up or
    * drag handler (a control with only an up handler takes the down, so its up comes to it).
    */
   public boolean fireMouseDown(MouseState e)
   {
      boolean takes = getListeners().get(MOUSE_DOWN_KEY).length > 0
         || getListeners().get(MOUSE_UP_KEY).length > 0 || getListeners().get(MOUSE_DRAG_KEY).length > 0;
      raise(MOUSE_DOWN_KEY, this, e);
      return takes;
   }

   public void fireMouseUp(MouseState e)
   {
      raise(MOUSE_UP_KEY, this, e);
   }

   public void fireMouseDrag(MouseState e)
   {
      raise(MOUSE_DRAG_KEY, this, e);
   }

   public void fireAnimationEnd(BaseEvent e)
   {
      raise(ANIMATION_END_KEY, this, e);
   }

   public void firePathEnd(BaseEvent e)
   {
      raise(PATH_END_KEY, this, e);
   }

   public void fireStepEnd(BaseEvent e)
   {
      raise(STEP_END_KEY, this, e);
   }

   //------------------------------------------------------------------------------
   //  Public Methods: what runs while the widget is drawn
   //------------------------------------------------------------------------------
   /**
    * Plays the action on this widget, one frame a draw, for startFrame frames (at least 1), then
    * fires the animation end event once to onEnd (which may be null).
    */
   public SpriteAnimator startAnimation(
      Action a, int startFrame, int w, int h, int scaleX, int scaleY,
      boolean mirrored, boolean flipped, EventHandler onEnd)
   {
      if (onEnd != null)
         addAnimationEndHandler(onEnd);
      SpriteAnimator animator = new SpriteAnimator(
         a, startFrame, w, h, scaleX, scaleY, mirrored, flipped, onEnd);
      animator.attach(this);
      return animator;
   }

   public SpriteAnimator startSequence(
      ActionSequence as, int absoluteIndex, int rel, int startFrame, int w, int h,
      int scaleX, int scaleY, boolean mirrored, boolean flipped, EventHandler onEnd)
   {
      if (onEnd != null)
         addAnimationEndHandler(onEnd);
      SpriteAnimator animator = new SpriteAnimator(
         as, absoluteIndex, rel, startFrame, w, h, scaleX, scaleY, mirrored, flipped, onEnd);
      animator.attach(this);
      return animator;
   }

   /**
    * Moves the widget by the path's next offset on each draw; after the last one the path end
    * event is posted, and onFinish (which may be null) hears it once. A path already running is
    * replaced.
    */
   public void moveAlongPath(MovePath path, EventHandler onFinish)
   {
      if (pathDrawHandler != null)
         removeDrawHandler(pathDrawHandler);
      if (onFinish != null)
         addPathEndHandler(onFinish);
      pathIndex = -1;
      pathDrawHandler = new WidgetPathMover(this, path, onFinish);
      addDrawHandler(pathDrawHandler);
   }

   /**
    * Counts draws until targetIndex, then posts the step end event, which onFinish (which may be
    * null) hears once.
    */
   public PathStep startStep(int targetIndex, EventHandler onFinish)
   {
      PathStep step = new PathStep();
      if (onFinish != null)
         addStepEndHandler(onFinish);
      step.handler = new WidgetStepper(this, step, targetIndex, onFinish);
      stepHandlers.put(onFinish, step);
      addDrawHandler(step.handler);
      return step;
   }

   /**
    * Moves the widget from the tween's start to its end, one step a draw; at the end its handler
    * hears it, and a looping tween starts again.
    */
   public void startTween(final LinearTween t)
   {
      DrawHandler h = new DrawHandler()
      {
         @Override
         public void handle(Object sender, DrawContext e)
         {
            t.elapsed++;
            setLeft((int)(t.startX + t.stepX * t.elapsed));
            setTop((int)(t.startY + t.stepY * t.elapsed));
            if (t.elapsed >= t.duration)
            {
               setLeft(t.endX);
               setTop(t.endY);
               EventHandler done = t.handler;
               if (t.looping)
                  t.elapsed = 0;
               else
                  stopTween(t);
               if (done != null)
                  done.invoke(Widget.this, BaseEvent.EMPTY);
            }
         }
      };
      stopTween(t);
      tweens.put(t, h);
      addDrawHandler(h);
   }

   /**
    * Runs a tween of one value: type 0 the left, 1 the top, 2 the zoom. A reverse tween comes
    * back to its start before it ends. The end value is set exactly, not as a rounded step.
    */
   public void startTween(final FrameTween t)
   {
      DrawHandler h = new DrawHandler()
      {
         @Override
         public void handle(Object sender, DrawContext e)
         {
            t.elapsed++;
            int n = t.elapsed <= t.duration ? t.elapsed : 2 * t.duration - t.elapsed;
            setTweenValue(t.type, n == t.duration ? t.endX : (int)(t.startX + t.stepX * n));
            if (t.elapsed >= (t.reverse ? 2 * t.duration : t.duration))
            {
               EventHandler done = t.handler;
               stopTween(t);
               if (done != null)
                  done.invoke(Widget.this, BaseEvent.EMPTY);
            }
         }
      };
      stopTween(t);
      tweens.put(t, h);
      addDrawHandler(h);
   }

   public void stopTween(Object t)
   {
      DrawHandler h = tweens.remove(t);
      if (h != null)
         removeDrawHandler(h);
   }

   //------------------------------------------------------------------------------
   //  Public Methods: drawing
   //------------------------------------------------------------------------------
   /**
    * Draws the widget (when visible), then runs its draw handlers and its frame handlers.
    */
   public void paint(DrawContext ctx)
   {
      if (!visible)
         return;
      paintContent(ctx.getGraphics());
      raise(DRAW_KEY, this, ctx);
      frameEvent.setControl(this);
      raise(FRAME_KEY, this, frameEvent);
   }

   /**
    * Draws the action's current frame at the widget's centre, then tells each frame flag handler
    * that waits for this action and the frame's flag, when that frame has just come.
    */
   public void drawAction(
      Graphics g, FrameState state, Action action, int w, int h,
      boolean flip, float sx, float sy, boolean mirrored)
   {
      state.draw(g, action, getScreenX() + w / 2, getScreenY() + h / 2, flip, sx, sy, mirrored);
      anim.Frame frame = state.getCurrentFrame();
      if (frame != null && frame != drawnFrame)
         fireFrameFlags(action, frame);
      drawnFrame = frame;
   }

   public void drawSequence(
      Graphics g, FrameState state, ActionSequence sequence, int w, int h,
      boolean flip, float sx, float sy, boolean mirrored)
   {
      state.draw(g, sequence, getScreenX() + w / 2, getScreenY() + h / 2, flip, sx, sy, mirrored);
   }

   //==============================================================================
   //  Overriden Methods
   //==============================================================================
   @Override
   public void dispose()
   {
      tweens.clear();
      stepHandlers.clear();
      pathDrawHandler = null;
      super.dispose();
   }

   //------------------------------------------------------------------------------
   //  Protected Methods
   //------------------------------------------------------------------------------
   /** What the widget itself shows; the kinds of widget draw here. */
   protected void paintContent(Graphics g)
   {
   }

   //------------------------------------------------------------------------------
   //  Private Methods
   //------------------------------------------------------------------------------
   private void setTweenValue(byte type, int v)
   {
      switch (type)
      {
         case 0: setLeft(v); break;
         case 1: setTop(v); break;
         case 2: zoomX = zoomY = v; break;
      }
   }

   private void fireFrameFlags(Action action, anim.Frame frame)
   {
      if (getListeners() == null)
         return;
      short flag = frame.getFlag();
      for (Listener l : getListeners().get(FRAME_FLAG_KEY))
      {
         FrameFlagHandler h = (FrameFlagHandler)l;
         if (h.entries == null)
            continue;
         for (FrameFlagEntry entry : h.entries.toArray(new FrameFlagEntry[0]))
         {
            if (entry.getFrameFlagCheckedAction() == action && entry.getFrameFlag() == flag)
            {
               entry.setAction(action);
               entry.setFrame(frame);
               h.invoke(this, entry);
            }
         }
      }
   }
}
