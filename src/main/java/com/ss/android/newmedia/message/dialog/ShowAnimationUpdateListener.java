/*
 * Per-frame listener for the slide-in. It writes the animated int into layoutParams.y and applies
 * it with updateViewLayout; a failure, such as a window removed mid-animation, is printed and that
 * frame is skipped.
 */
package com.ss.android.newmedia.message.dialog;

import android.animation.ValueAnimator;

final class ShowAnimationUpdateListener
        implements ValueAnimator.AnimatorUpdateListener {
  private ShowAnimationTask showTask;

  ShowAnimationUpdateListener(ShowAnimationTask showTask) {
    this.showTask = showTask;
  }

  public final void onAnimationUpdate(ValueAnimator animator) {
    int y = ((Integer) animator.getAnimatedValue()).intValue();
    this.showTask.dialog.layoutParams.y = y;
    try {
      this.showTask.dialog.windowManager.updateViewLayout(this.showTask.dialog.container, this.showTask.dialog.layoutParams);
      return;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
