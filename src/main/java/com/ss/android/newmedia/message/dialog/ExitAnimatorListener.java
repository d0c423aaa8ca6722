/*
 * Listener for the sideways swipe-out animation. Whether the animation ends or is cancelled, it
 * removes the dialog window with panDismiss set, so removeDialog reports news_alert_pan_dismiss.
 */
package com.ss.android.newmedia.message.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class ExitAnimatorListener extends AnimatorListenerAdapter {
	private FloatDialog dialog;

	ExitAnimatorListener(FloatDialog dialog) {
		this.dialog = dialog;
	}

	public final void onAnimationCancel(Animator animator) {
		super.onAnimationCancel(animator);
		dialog.removeDialog(false, true);
	}

	public final void onAnimationEnd(Animator animator) {
		super.onAnimationEnd(animator);
		dialog.removeDialog(false, true);
	}
}
