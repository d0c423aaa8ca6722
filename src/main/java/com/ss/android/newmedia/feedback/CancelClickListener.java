/*
 * Clears the activity's isSubmitting flag and calls its reset when the progress dialog's cancel
 * button is pressed, so that a new submit click is accepted again.
 */
package com.ss.android.newmedia.feedback;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	private SubmitFeedbackActivity activity;

	CancelClickListener(SubmitFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.isSubmitting = false;
		this.activity.reset();
	}
}
