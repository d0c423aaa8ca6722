/*
 * Per-frame listener for the hide animation. It copies the animated int into layoutParams.y and
 * pushes it to the WindowManager; failures, such as a window that is already removed, are printed
 * and the frame is skipped.
 */
package com.ss.android.newmedia.message.dialog;

import android.animation.ValueAnimator;

final class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private FloatDialog dialog;

	PositionUpdateListener(FloatDialog dialog) {
		this.dialog = dialog;
	}

	public final void onAnimationUpdate(ValueAnimator animator) {
		int y = ((Integer) animator.getAnimatedValue()).intValue();
		this.dialog.layoutParams.y = y;
		try {
			this.dialog.windowManager.updateViewLayout(this.dialog.container, this.dialog.layoutParams);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
