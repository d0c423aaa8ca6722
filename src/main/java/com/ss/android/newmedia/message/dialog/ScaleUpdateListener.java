/*
 * Per-frame listener for the vertical snap-back. It moves the window to each animated y and
 * shrinks the content view by its distance from shownY before applying the layout.
 */
package com.ss.android.newmedia.message.dialog;

import android.animation.ValueAnimator;

final class ScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private FloatDialog dialog;

	ScaleUpdateListener(FloatDialog dialog) {
		this.dialog = dialog;
	}

	public final void onAnimationUpdate(ValueAnimator animator) {
		int y = ((Integer) animator.getAnimatedValue()).intValue();
		this.dialog.layoutParams.y = y;

		// Scale falls linearly by 1 - minScale over scaleDistance pixels and is clamped to
		// [minScale, 1]. At the final value y equals shownY, so the view returns to full size.
		float scale = 1 - (1 - dialog.config.minScale) / dialog.config.scaleDistance * Math.abs(dialog.shownY - dialog.layoutParams.y);
		scale = scale < dialog.config.minScale ? dialog.config.minScale : scale;
		scale = scale > 1 ? 1 : scale;

		dialog.view.setScaleX(scale);
		dialog.view.setScaleY(scale);
		try {
			this.dialog.windowManager.updateViewLayout(this.dialog.container, this.dialog.layoutParams);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
