/*
 * Runnable posted by FloatDialog.show that builds and starts the 600 ms slide-in, animating
 * layoutParams.y from its current value to config.shownMarginTop with the elastic overshoot curve.
 * The animator is stored in dialog.showAnimator, which the scroll callbacks check so gestures are
 * ignored while it runs.
 */
package com.ss.android.newmedia.message.dialog;

import android.animation.ValueAnimator;

final class ShowAnimationTask implements Runnable {
  final FloatDialog dialog;

  ShowAnimationTask(FloatDialog dialog) {
    this.dialog = dialog;
  }

  public final void run() {
    this.dialog.container.setCanTouch(false);
    this.dialog.showAnimator = ValueAnimator.ofInt(new int[]{this.dialog.layoutParams.y, this.dialog.config.shownMarginTop});

    dialog.showAnimator.addUpdateListener(new ShowAnimationUpdateListener(this));
    this.dialog.showAnimator.addListener(new ShowAnimationListener(this));
    this.dialog.showAnimator.setInterpolator(new FloatDialog.ElasticOutInterpolator());
    this.dialog.showAnimator.setDuration(600L);
    this.dialog.showAnimator.start();
  }
}
