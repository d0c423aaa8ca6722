/*
 * Lets a listener react to the soft keyboard, and intercepts the Back key before the input method
 * sees it. A Back press is consumed in two halves: a first-down event starts tracking through the
 * window's key dispatcher state, and the matching uncancelled up event posts an ImeHideRunnable on
 * the handler. Each size change, while a listener is set, posts a KeyboardCheckRunnable carrying
 * the old and new heights. The handler is only used to post runnables, since handleMsg ignores
 * messages. Posting defers that work until the current key or layout pass has returned.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.collection.MessageHandler;

public class ImeFrameLayout
  extends FrameLayout
  implements MessageHandler.HandlerCallback
{
  ImeEventListener imeListener;
  private MessageHandler handler = new MessageHandler(this);
  
  public ImeFrameLayout(Context paramContext)
  {
    super(paramContext);
  }
  
  public ImeFrameLayout(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
  }
  
  public ImeFrameLayout(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
  }
  
  public boolean dispatchKeyEventPreIme(KeyEvent paramKeyEvent)
  {
    if (LogUtil.isDebugEnabled()) {
      LogUtil.debugWithTag("ImeFrameLayout", "dispatchKeyEventPreIme(" + paramKeyEvent + ")");
    }
    // Keys other than Back fall through to the default pre-IME dispatch.
    if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
    {
      // The dispatcher state can be null, for example when the view is not attached to a window;
      // the Back key then goes to the default pre-IME dispatch.
      KeyEvent.DispatcherState localDispatcherState = getKeyDispatcherState();
      if (localDispatcherState != null)
      {
        // Only the first down (repeat count 0) starts tracking. Consuming it is what lets this
        // view later see a tracked up; repeated downs fall through to super.
        if ((paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN) && (paramKeyEvent.getRepeatCount() == 0))
        {
          localDispatcherState.startTracking(paramKeyEvent, this);
          return true;
        }
        // The up event acts only if it was not cancelled and pairs with a down this view began
        // tracking, so a stray up from elsewhere is passed on.
        if ((paramKeyEvent.getAction() == KeyEvent.ACTION_UP) && (!paramKeyEvent.isCanceled()) && (localDispatcherState.isTracking(paramKeyEvent)))
        {
          this.handler.post(new ImeHideRunnable(this));
          return true;
        }
      }
    }
    return super.dispatchKeyEventPreIme(paramKeyEvent);
  }
  
  /**
   * Returns the full height of the default display, not this view's height, through the deprecated
   * Display.getHeight.
   */
  int getWindowHeight()
  {
    return ((WindowManager)getContext().getSystemService("window")).getDefaultDisplay().getHeight();
  }
  
  /**
   * Required by HandlerCallback; no messages are sent to this handler, so nothing is done.
   */
  public void handleMsg(Message paramMessage) {}
  
  protected void onSizeChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    super.onSizeChanged(paramInt1, paramInt2, paramInt3, paramInt4);
    if (LogUtil.isDebugEnabled()) {
      LogUtil.debugWithTag("ImeFrameLayout", String.format("h-oldh=%d,     (w=%d, h=%d, oldw=%d, oldh=%d)", new Object[] { Integer.valueOf(paramInt2 - paramInt4), Integer.valueOf(paramInt1), Integer.valueOf(paramInt2), Integer.valueOf(paramInt3), Integer.valueOf(paramInt4) }));
    }
    if (this.imeListener != null) {
      // Passes the old height and then the new one. For example, a shrink from 1920 to 1100 logs
      // h-oldh=-820. Nothing is posted while no listener is set.
      this.handler.post(new KeyboardCheckRunnable(this, paramInt4, paramInt2));
    }
  }
  
  /**
   * Passing null stops onSizeChanged from posting keyboard checks.
   */
  public void setOnImeEventListener(ImeEventListener paramImeEventListener)
  {
    this.imeListener = paramImeEventListener;
  }
  
  public static abstract interface ImeEventListener
  {
    public abstract void onImeEvent();
  }
}
