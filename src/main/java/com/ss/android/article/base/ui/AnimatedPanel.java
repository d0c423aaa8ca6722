package com.ss.android.article.base.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;

import com.bytedance.common.utility.UIUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ss.android.essay.criticism.R;

/**
 * Owns a spacer list item that can collapse from spacerHeight to 0, plus entry and exit animations
 * for other views.
 */
public final class AnimatedPanel
{
  ValueAnimator collapseAnimator;
  View spacerView;
  int spacerHeight;
  private Context context;
  /** The tip or notify view last shown through the panel. */
  View view;
  /** Height the shown view is reset to when it is shown again (0 keeps its layout height). */
  int offset;
  /** Animator of the shown view, cancelled before it is reset and shown again. */
  ValueAnimator animator;
  
  public AnimatedPanel(Context paramContext)
  {
    this.context = paramContext;
    this.spacerHeight = this.context.getResources().getDimensionPixelOffset(R.dimen.d3);
  }
  
  private void collapseSpacer(boolean paramBoolean)
  {
    // There is nothing to collapse when the spacer is absent or not VISIBLE.
    if ((this.spacerView == null) || (this.spacerView.getVisibility() != View.VISIBLE)) {
      return;
    }
    if (paramBoolean)
    {
      // The animator is built once and reused. A running one is cancelled so that start() begins
      // again from spacerHeight.
      if (this.collapseAnimator == null)
      {
        this.collapseAnimator = ValueAnimator.ofInt(new int[] { this.spacerHeight, 0 });
        this.collapseAnimator.setDuration(200L);
        // Listeners are attached only here. After cancelAnimation removes them, the animator is
        // dropped and built again here with them.
        this.collapseAnimator.addListener(new HeightAnimatorListener(this.spacerView, new PanelCollapseCallback(this)));
        this.collapseAnimator.addUpdateListener(new HeightUpdateListener(this.spacerView));
        this.collapseAnimator.setInterpolator(new LinearInterpolator());
      }
      else
      {
        this.collapseAnimator.cancel();
      }
      this.collapseAnimator.start();
      return;
    }
    // The immediate path sets the height to 0 and hides the spacer, with no animation.
    UIUtils.setViewLayout(this.spacerView, -3, 0);
    UIUtils.setVisibility(this.spacerView, View.GONE);
  }
  
  private void postSpacerTask()
  {
    if (this.spacerView == null) {
      return;
    }
    // Deferred through the view's message queue. Skipped when getView has never been called.
    this.spacerView.post(new SpacerRunnable(this));
  }
  
  public final void animateBothViews(View paramView1, View paramView2)
  {
    if ((paramView2 == null) || (paramView1 == null)) {
      return;
    }
    UIUtils.setVisibility(paramView2, View.VISIBLE);
    UIUtils.setVisibility(paramView1, View.VISIBLE);
    // ObjectAnimator maps "ScaleX" to setScaleX, so the capital letter still resolves.
    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(paramView1, "ScaleX", new float[] { 0.95F, 1.0F });
    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(paramView1, "alpha", new float[] { 0.7F, 1.0F });
    ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(paramView2, "ScaleY", new float[] { 0.8F, 1.0F });
    ObjectAnimator secondScaleXAnimator = ObjectAnimator.ofFloat(paramView2, "ScaleX", new float[] { 0.8F, 1.0F });
    scaleXAnimator.setInterpolator(new AccelerateInterpolator());
    secondScaleXAnimator.setInterpolator(new PeakInterpolator());
    localObjectAnimator.setInterpolator(new PeakInterpolator());
    AnimatorSet firstSet = new AnimatorSet();
    firstSet.playTogether(scaleXAnimator, alphaAnimator);
    AnimatorSet secondSet = new AnimatorSet();
    secondSet.playTogether(secondScaleXAnimator, localObjectAnimator);
    // Both sets start together; the first finishes in 30 ms while the second runs for 300 ms.
    firstSet.setDuration(30L);
    secondSet.setDuration(300L);
    firstSet.start();
    secondSet.start();
    postSpacerTask();
  }
  
  public final void animateScaleIn(View paramView)
  {
    if (paramView == null) {
      return;
    }
    UIUtils.setVisibility(paramView, View.VISIBLE);
    // Mode 1 is RELATIVE_TO_SELF, so the scale pivots on the view's center.
    ScaleAnimation localScaleAnimation = new ScaleAnimation(0.8F, 1.0F, 0.8F, 1.0F, 1, 0.5F, 1, 0.5F);
    localScaleAnimation.setDuration(300L);
    localScaleAnimation.setInterpolator(new PeakInterpolator());
    // Clearing first drops any running animation so the new one starts from 0.8.
    paramView.clearAnimation();
    paramView.startAnimation(localScaleAnimation);
    postSpacerTask();
  }
  
  public final void cancelAnimation()
  {
    if (this.collapseAnimator == null) {
      return;
    }
    this.collapseAnimator.removeAllUpdateListeners();
    this.collapseAnimator.removeAllListeners();
    this.collapseAnimator.cancel();
    this.collapseAnimator = null;
  }
  
  // Lazily creates the hidden zero-height spacer view used as a list item
  public final View getView()
  {
    if (this.spacerView == null)
    {
      this.spacerView = new View(this.context);
      // List item params: full width, and the height starts at 0.
      AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
      this.spacerView.setLayoutParams(localLayoutParams);
      this.spacerView.setVisibility(View.GONE);
    }
    return this.spacerView;
  }
  
  public final int getViewHeight()
  {
    if ((this.spacerView == null) || (this.spacerView.getVisibility() != View.VISIBLE)) {
      return 0;
    }
    return this.spacerView.getHeight();
  }
  
  public final void onPullScroll(PullToRefreshBase<?> paramPullToRefreshBase, int paramInt1, int paramInt2)
  {
    // Acts only when paramInt2 is 0 and paramInt1 is nonzero. paramInt1 is then reused to hold the
    // spacer height.
    if ((paramPullToRefreshBase == null) || (paramInt2 != 0) || (paramInt1 == 0)) {
      return;
    }
    paramInt1 = getViewHeight();
    if (paramInt1 <= 0) {
      return;
    }
    // The offset is skipped while manually refreshing, but the spacer is still removed at once.
    if (paramPullToRefreshBase.getState() != PullToRefreshBase.State.MANUAL_REFRESHING) {
      paramPullToRefreshBase.b(-paramInt1);
    }
    collapseSpacer(false);
  }
  
  /**
   * Animates only when the view is visible and the spacer is visible and attached. Otherwise a
   * visible spacer is hidden at once and the view is hidden without animation.
   */
  public final void toggleSlideAnimation(View paramView)
  {
    boolean bool2 = false;
    boolean bool1 = bool2;
    if (paramView != null)
    {
      bool1 = bool2;
      if (paramView.getVisibility() == View.VISIBLE)
      {
        bool1 = bool2;
        if (this.spacerView != null)
        {
          bool1 = bool2;
          if (this.spacerView.getVisibility() == View.VISIBLE)
          {
            bool1 = bool2;
            if (this.spacerView.getParent() != null) {
              bool1 = true;
            }
          }
        }
      }
    }
    collapseSpacer(bool1);
    if ((paramView == null) || (paramView.getVisibility() != View.VISIBLE)) {
      return;
    }
    if (!bool1)
    {
      UIUtils.setVisibility(paramView, View.GONE);
      return;
    }
    // Slides the view up by its full own height over 200 ms, the same duration as the spacer
    // collapse.
    TranslateAnimation localTranslateAnimation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -1.0F);
    localTranslateAnimation.setDuration(200L);
    localTranslateAnimation.setInterpolator(new LinearInterpolator());
    localTranslateAnimation.setAnimationListener(new SlideOutAnimationListener(paramView));
    paramView.clearAnimation();
    paramView.startAnimation(localTranslateAnimation);
  }

  /** The header view the list adds (the spacer); same as getView(). */
  public final View getContentView()
  {
    return getView();
  }

  /** 0 while the spacer is hidden, 1 while it is shown. */
  public final int getState()
  {
    return (this.spacerView != null && this.spacerView.getVisibility() == View.VISIBLE) ? 1 : 0;
  }

  /**
   * Shows a tip view: it is reset to its height and made visible, scales in, and the spacer
   * opens above the list so the tip does not cover the first row.
   */
  public final void show(View tipView)
  {
    if (tipView == null) {
      return;
    }
    this.view = tipView;
    if (this.offset <= 0 && tipView.getLayoutParams() != null && tipView.getLayoutParams().height > 0) {
      this.offset = tipView.getLayoutParams().height;
    }
    if (this.offset > 0) {
      new ResetAndShowRunnable(this).run();
    }
    animateScaleIn(tipView);
  }

  /** Shows an empty view with its tips text: both scale in together. */
  public final void show(View emptyView, View tipsView)
  {
    animateBothViews(emptyView, tipsView);
  }

  /** Hides a tip view: it slides up while the spacer collapses. */
  public final void hide(View tipView)
  {
    toggleSlideAnimation(tipView);
  }

  /** The list scrolled from the top: the spacer is taken away (see onPullScroll). */
  public final void onListScrolled(PullToRefreshBase<?> listView, int scrollY, int oldScrollY)
  {
    onPullScroll(listView, scrollY, oldScrollY);
  }

  /** The host goes away: running animations stop and the shown view is dropped. */
  public final void release()
  {
    cancelAnimation();
    if (this.animator != null) {
      this.animator.cancel();
      this.animator = null;
    }
    this.view = null;
  }
}
