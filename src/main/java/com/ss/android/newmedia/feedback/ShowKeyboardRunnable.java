/*
 * Focuses the content field and, only if focus was taken and an InputMethodManager exists, shows
 * the keyboard with flag 1 (SHOW_IMPLICIT).
 */
package com.ss.android.newmedia.feedback;

final class ShowKeyboardRunnable implements Runnable {
	private SubmitFeedbackActivity activity;

	ShowKeyboardRunnable(SubmitFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.contentView.requestFocus() && this.activity.inputMethodManager != null) {
			this.activity.inputMethodManager.showSoftInput(this.activity.contentView, 1);
		}

	}
}
