/*
 * Click handler for the dialog's action area. It removes the floating dialog at once, reports a
 * news_alert_click event for the message, then starts the stored intent from the stored context.
 */
package com.ss.android.newmedia.message.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ss.android.newmedia.message.MessageInfo;
import com.ss.android.newmedia.message.MessageShowHelper;

public final class ActionClickListener implements View.OnClickListener {
	private FloatDialog dialog;
	private Context context;
	private MessageInfo message;
	private Intent intent;

	public ActionClickListener(FloatDialog dialog, Context context, MessageInfo message, Intent intent) {
		this.dialog = dialog;
		this.context = context;
		this.message = message;
		this.intent = intent;
	}

	public final void onClick(View view) {
		// dismiss(false) skips the hide animation and calls removeDialog(false, false), so no
		// dismiss event is reported alongside the click.
		dialog.dismiss(false);
		MessageShowHelper.report(context, "news_alert_click", message.id, 2L, false);
		context.startActivity(intent);
	}
}
