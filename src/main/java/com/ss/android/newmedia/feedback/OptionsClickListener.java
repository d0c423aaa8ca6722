/*
 * Opens a fresh action dialog on each click, listing the strings of R.array.a in the current
 * night-mode style. The chosen row goes to DialogClickListener, which maps positions 0 and 1 to
 * storage and camera requests.
 */
package com.ss.android.newmedia.feedback;

import android.view.View;

import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

final class OptionsClickListener implements View.OnClickListener {
	private SubmitFeedbackActivity activity;

	OptionsClickListener(SubmitFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final SubmitFeedbackActivity activity = this.activity;

		String[] items = activity.getResources().getStringArray(R.array.a);
		ActionDialogBuilder builder = NightModeHelper.createDialogBuilder(activity);
		builder.setItems(items, new DialogClickListener(activity));
		builder.show();

	}
}
