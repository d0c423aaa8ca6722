/*
 * Handles the popup's close button by dismissing the dialog and recording a "news_alert_close"
 * event with the shown message's id from its DialogInfo. Unlike the action button, it starts
 * nothing and catches no exception.
 */
package com.ss.android.newmedia.message.dialog;

import android.view.View;

import com.ss.android.newmedia.message.MessageShowHelper;

/**
 * Close button of the popup; dismisses, then logs a close event for the message id.
 */
final class PushPopupCloseClickListener implements View.OnClickListener {
    private PushPopupDialog dialog;
    PushPopupCloseClickListener(PushPopupDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // With no info set, only the dismiss happens.
        if ( dialog.info != null) {
            DialogInfo info = dialog.info;
            MessageShowHelper.onEvent(info.context, "news_alert_close", info.info.id, 1L, false);
        }
    }

}
