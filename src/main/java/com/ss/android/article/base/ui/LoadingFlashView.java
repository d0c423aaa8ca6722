/*
 * Shows a loading indicator whose four dots pulse in a staggered loop. The constructor inflates
 * the loading layout and reads a style attribute. onFinishInflate finds the dots and sets
 * inflated. Because Android calls onFinishInflate only for views inflated from XML, a view built
 * in code never animates. startAnimation builds the AnimatorSet lazily and only while visible.
 * stopAnimation runs on detach and whenever the view is hidden, and callers must call
 * startAnimation again after showing it. Style 2 centres the loading view by hand in onLayout.
 */
package com.ss.android.article.base.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ss.android.article.base.ResourceIds;
import com.ss.android.essay.criticism.R;

public class LoadingFlashView
  extends FrameLayout
{
  public ImageView dot1;
  public ImageView dot2;
  public ImageView dot3;
  public ImageView dot4;
  private boolean inflated;
  private View loadingView;
  private AnimatorSet animatorSet;
  private int style;
  
  public LoadingFlashView(Context paramContext)
  {
    super(paramContext);
    initView(paramContext, null, 0);
  }
  
  public LoadingFlashView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initView(paramContext, paramAttributeSet, 0);
  }
  
  public LoadingFlashView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    initView(paramContext, paramAttributeSet, paramInt);
  }
  
  private void initView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    this.loadingView = LayoutInflater.from(paramContext).inflate(R.layout.cx, this, false);
    if (paramAttributeSet != null)
    {
      TypedArray localTypedArray = paramContext.obtainStyledAttributes(paramAttributeSet, ResourceIds.loadingFlashViewAttrs, paramInt, 0);
      // Defaults to 1 when the attribute is absent; without attributes the style stays 0. Every
      // value other than 2 uses the normal FrameLayout layout.
      this.style = localTypedArray.getInt(ResourceIds.loadingFlashViewStyle, 1);
      localTypedArray.recycle();
    }
    addView(this.loadingView);
  }
  
  public final void startAnimation()
  {
    if ((getVisibility() == View.VISIBLE) && (this.inflated))
    {
      // The animators are built once and reused across stop/start cycles.
      if (this.animatorSet == null)
      {
        this.animatorSet = new AnimatorSet();
        // Each dot fades from alpha 1.0 to 0.5 over 500 ms, with repeat mode 2 (REVERSE) and count
        // -1 (INFINITE). Start delays of 0, 100, 200 and 300 ms make the fade travel across the
        // dots.
        ObjectAnimator localObjectAnimator1 = ObjectAnimator.ofFloat(this.dot1, "alpha", new float[] { 1.0F, 0.5F }).setDuration(500L);
        ObjectAnimator localObjectAnimator2 = ObjectAnimator.ofFloat(this.dot2, "alpha", new float[] { 1.0F, 0.5F }).setDuration(500L);
        ObjectAnimator localObjectAnimator3 = ObjectAnimator.ofFloat(this.dot3, "alpha", new float[] { 1.0F, 0.5F }).setDuration(500L);
        ObjectAnimator localObjectAnimator4 = ObjectAnimator.ofFloat(this.dot4, "alpha", new float[] { 1.0F, 0.5F }).setDuration(500L);
        localObjectAnimator1.setStartDelay(0L);
        localObjectAnimator2.setStartDelay(100L);
        localObjectAnimator3.setStartDelay(200L);
        localObjectAnimator4.setStartDelay(300L);
        localObjectAnimator1.setRepeatMode(2);
        localObjectAnimator2.setRepeatMode(2);
        localObjectAnimator3.setRepeatMode(2);
        localObjectAnimator4.setRepeatMode(2);
        localObjectAnimator1.setRepeatCount(-1);
        localObjectAnimator2.setRepeatCount(-1);
        localObjectAnimator3.setRepeatCount(-1);
        localObjectAnimator4.setRepeatCount(-1);
        this.animatorSet.playTogether(localObjectAnimator1, localObjectAnimator2, localObjectAnimator3, localObjectAnimator4);
      }
      // Prevents a second call from restarting a set that is already running or waiting out its
      // start delay.
      if ((!this.animatorSet.isRunning()) && (!this.animatorSet.isStarted())) {
        this.animatorSet.start();
      }
    }
  }
  
  public final void stopAnimation()
  {
    if ((this.animatorSet != null) && ((this.animatorSet.isRunning()) || (this.animatorSet.isStarted())))
    {
      // Listeners are removed first so cancel and end trigger no callbacks.
      this.animatorSet.removeAllListeners();
      this.animatorSet.cancel();
      this.animatorSet.end();
    }
  }
  
  protected void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    stopAnimation();
  }
  
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    this.dot1 = ((ImageView)findViewById(R.id.rl));
    this.dot2 = ((ImageView)findViewById(R.id.rm));
    this.dot3 = ((ImageView)findViewById(R.id.rn));
    this.dot4 = ((ImageView)findViewById(R.id.ro));
    this.inflated = true;
  }
  
  protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    if (this.style == 2)
    {
      // Centres the child within this view's own bounds. For example, a width of 1080 and a child
      // width of 200 give a left edge of (1080-200)/2 = 440.
      int i = (paramInt3 - paramInt1 - this.loadingView.getMeasuredWidth()) / 2;
      int j = (paramInt4 - paramInt2 - this.loadingView.getMeasuredHeight()) / 2;
      this.loadingView.layout(i, j, this.loadingView.getMeasuredWidth() + i, this.loadingView.getMeasuredHeight() + j);
      return;
    }
    super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
  }
  
  public void setVisibility(int paramInt)
  {
    super.setVisibility(paramInt);
    // Any value other than VISIBLE (0) stops the animation; becoming visible does not restart it.
    if (paramInt != 0) {
      stopAnimation();
    }
  }
}
