/*
 * Validates a feedback submission and starts it. Clicks are ignored while isSubmitting is set. A
 * toast is shown when offline or when the content is shorter than two characters. Otherwise
 * isSubmitting is set and a progress dialog is shown. A picked image not yet stored at
 * photoDir/photoName goes through ImageCompressTask; otherwise the record goes straight to
 * submitFeedback.
 */
package com.ss.android.newmedia.feedback;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

final class SubmitClickListener implements View.OnClickListener {
	private SubmitFeedbackActivity activity;

	SubmitClickListener(SubmitFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SubmitFeedbackActivity activity = this.activity;
		// CancelClickListener clears isSubmitting; while it is set, further clicks do nothing.
		if (!activity.isSubmitting) {
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				UIUtils.displayToast(activity, R.drawable.jv, R.string.nv);
			} else {
				String content = activity.contentView.getText().toString();
				String contact = activity.contactView.getText().toString();
				// Example: "a" is rejected and "ok" passes; contact may be empty.
				if (android.support.a.a.AppHelpers.isEmpty(content) || content.length() < 2) {
					UIUtils.displayToast(activity, R.drawable.jv, R.string.i4);
					activity.contentView.requestFocus();
					return;
				}

				activity.isSubmitting = true;
				// Built once and reused. Because it is not cancelable, back-press leaves it open,
				// and its negative button (-2) runs CancelClickListener.
				if (activity.dialog == null) {
					activity.dialog = NightModeHelper.createProgressDialog(activity);
					activity.dialog.setTitle(R.string.qi);
					activity.dialog.setCancelable(false);
					activity.dialog.setMessage(activity.getString(R.string.qz));
					activity.dialog.setButton(-2, activity.getString(R.string.i_), new CancelClickListener(activity));
				}

				activity.dialog.show();
				// A picked image that is not the already compressed file gets compressed first
				if (!android.support.a.a.AppHelpers.isEmpty(activity.imagePath) && !(activity.photoDir + "/" + activity.photoName).equals(activity.imagePath)) {
					(new ImageCompressTask(activity, content, contact)).start();
					// The task later sends the record to the activity's handler instead of calling
					// submitFeedback here.
					return;
				}

				FeedbackRecord feedbackRecord = new FeedbackRecord();
				feedbackRecord.source = activity.source;
				feedbackRecord.content = content;
				feedbackRecord.contact = contact;
				feedbackRecord.imagePath = activity.imagePath;
				activity.submitFeedback(feedbackRecord);
			}
		}
	}
}
