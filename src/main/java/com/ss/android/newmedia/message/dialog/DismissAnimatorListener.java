/*
 * Listener that FloatDialog.animateDismiss attaches to the hide animation. It passes false to
 * setCanTouch when the animation starts and true when it stops. On end, which Android also
 * delivers after a cancel, it removes the window and hands both flags to removeDialog, which picks
 * the event to report.
 */
package com.ss.android.newmedia.message.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class DismissAnimatorListener extends AnimatorListenerAdapter {
	private FloatDialog dialog;
	private boolean autoDismiss;
	private boolean panDismiss;

	DismissAnimatorListener(FloatDialog dialog, boolean autoDismiss, boolean panDismiss) {
		this.dialog = dialog;
		this.autoDismiss = autoDismiss;
		this.panDismiss = panDismiss;
	}

	public final void onAnimationCancel(Animator animator) {
		super.onAnimationCancel(animator);
		this.dialog.container.setCanTouch(true);
	}

	public final void onAnimationEnd(Animator animator) {
		super.onAnimationEnd(animator);
		this.dialog.container.setCanTouch(true);
		this.dialog.removeDialog(autoDismiss, panDismiss);
	}

	public final void onAnimationStart(Animator animator) {
		super.onAnimationStart(animator);
		this.dialog.container.setCanTouch(false);
	}
}
