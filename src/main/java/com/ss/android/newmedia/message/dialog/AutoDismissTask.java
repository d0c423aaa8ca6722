/*
 * Runnable that FloatDialog posts after its configured delay. It animates the dialog out as an
 * automatic dismissal, or records a pending dismissal while a drag is in progress.
 */
package com.ss.android.newmedia.message.dialog;

final class AutoDismissTask implements Runnable {
	private FloatDialog dialog;

	AutoDismissTask(FloatDialog dialog) {
		this.dialog = dialog;
	}

	public final void run() {
		try {
			if (!dialog.scrolling) {
				if (dialog.shown) {
					this.dialog.animateDismiss(true, false);
				}
			} else {
				// Dismissal is retried once the user stops scrolling.
				dialog.dismissPending = true;
			}
		} catch (Exception e) {
		}
	}
}
