/*
 * Handles the popup's action button. It closes the dialog first, so the popup is gone even when
 * the DialogInfo is missing. It then logs the click under the message id and starts the intent
 * held in that info.
 */
package com.ss.android.newmedia.message.dialog;

import android.view.View;

import com.ss.android.newmedia.message.MessageShowHelper;

/**
 * Action button of the popup; dismisses, logs a click event, then opens the intent.
 */
final class PushPopupActionClickListener implements View.OnClickListener {
    private PushPopupDialog dialog;
    PushPopupActionClickListener(PushPopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // A dialog without info is only dismissed.
        if (dialog.info != null) {
            DialogInfo info = dialog.info;
            // The event is logged before the start, and a failure of either is printed and
            // swallowed, so the click never crashes.
            try {
                MessageShowHelper.onEvent(info.context, "news_alert_click", info.info.id, 1L, false);
                info.context.startActivity(info.intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
