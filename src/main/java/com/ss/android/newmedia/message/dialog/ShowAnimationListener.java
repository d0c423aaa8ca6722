/*
 * Listener on the slide-in animation that ShowAnimationTask creates. It passes false to
 * container.setCanTouch when the animation starts and true when it ends or is cancelled, reaching
 * the dialog through the task's dialog field.
 */
package com.ss.android.newmedia.message.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ShowAnimationListener extends AnimatorListenerAdapter {
  private ShowAnimationTask showTask;

  ShowAnimationListener(ShowAnimationTask showTask) {
    this.showTask = showTask;
  }

  public final void onAnimationCancel(Animator animator) {
    super.onAnimationCancel(animator);
    this.showTask.dialog.container.setCanTouch(true);
  }

  public final void onAnimationEnd(Animator animator) {
    super.onAnimationEnd(animator);
    this.showTask.dialog.container.setCanTouch(true);
  }

  public final void onAnimationStart(Animator animator) {
    super.onAnimationStart(animator);
    this.showTask.dialog.container.setCanTouch(false);
  }
}
