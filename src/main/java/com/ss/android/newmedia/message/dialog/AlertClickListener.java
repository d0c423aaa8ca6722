/*
 * Handles button presses on an alert dialog. A positive press launches the stored intent from the
 * stored context, a negative press records a "news_alert_close" event tagged with the alert type,
 * and any other button only closes the dialog.
 */
package com.ss.android.newmedia.message.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ss.android.newmedia.message.MessageShowHelper;

public final class AlertClickListener implements DialogInterface.OnClickListener {
    private Context context;
    private Intent intent;
    private int alertType;
    
    public AlertClickListener(Context context, Intent intent, int alertType) {
        this.context = context;
        this.intent = intent;
        this.alertType = alertType;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissing before the switch closes the dialog on every press, even when starting the
        // activity throws.
        dialog.dismiss();
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                MessageShowHelper.onEvent(context, "news_alert_close", alertType, -1L, false);
                break;
            default:
                break;
        }
    }
}
