/*
 * Click handler for the close control. It starts the animated dismissal and reports
 * news_alert_close; because animateDismiss(false, false) is used, removeDialog later sends no auto
 * or pan report.
 */
package com.ss.android.newmedia.message.dialog;

import android.content.Context;
import android.view.View;

import com.ss.android.newmedia.message.MessageInfo;
import com.ss.android.newmedia.message.MessageShowHelper;

public final class CloseClickListener implements View.OnClickListener {
	private FloatDialog dialog;
	private Context context;
	private MessageInfo message;

	public CloseClickListener(FloatDialog dialog, Context context, MessageInfo message) {
		this.dialog = dialog;
		this.context = context;
		this.message = message;
	}

	public final void onClick(View view) {
		this.dialog.dismiss(true);
		MessageShowHelper.report(context, "news_alert_close", message.id, 2L, false);
	}
}
