/*
 * Per-frame listener for the horizontal snap-back. It rescales the content view from its animated
 * translationX; the animator itself moves the view.
 */
package com.ss.android.newmedia.message.dialog;

import android.animation.ValueAnimator;

final class TranslationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	private FloatDialog dialog;

	TranslationUpdateListener(FloatDialog dialog) {
		this.dialog = dialog;
	}

	public final void onAnimationUpdate(ValueAnimator animator) {
		// The animated float is truncated to int before taking its magnitude, so scale reaches
		// exactly 1 when translationX returns to 0.
		float scale = 1 - (1 - dialog.config.minScale) / dialog.config.scaleDistance * Math.abs((int) ((Float) animator.getAnimatedValue()).floatValue());
		scale = scale < dialog.config.minScale ? dialog.config.minScale : scale;
		scale = scale > 1 ? 1 : scale;

		dialog.view.setScaleX(scale);
		dialog.view.setScaleY(scale);
	}
}
