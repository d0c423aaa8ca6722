/*
 * Hides the soft keyboard, then turns the chosen row of the image-source dialog into a permission
 * request. Row 0 asks for storage access, and row 1 asks for camera access using the activity's
 * photoDir and cameraPath. Any other row only hides the keyboard.
 */
package com.ss.android.newmedia.feedback;

import android.content.DialogInterface;

import com.bytedance.article.common.util.UiUtils;

final class DialogClickListener implements DialogInterface.OnClickListener {
	private SubmitFeedbackActivity activity;

	DialogClickListener(SubmitFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int index) {
		SubmitFeedbackActivity activity = this.activity;
		if (activity.inputMethodManager != null) {
			activity.inputMethodManager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
		}

		switch (index) {
			case 0:
				UiUtils.requestStoragePermission(this.activity);
				break;
			case 1:
				UiUtils.requestCameraPermission(this.activity, this.activity.photoDir, this.activity.cameraPath);
		}

	}
}
