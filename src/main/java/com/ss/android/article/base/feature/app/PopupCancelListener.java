/*
 * Close-button handler for PopupDialog: it logs an "auth" event named from the dialog's prefix
 * plus "_cancel", then closes the dialog through dismissIfShowing.
 */
package com.ss.android.article.base.feature.app;

import android.view.View;

import com.ss.android.common.event.EventLogger;

final class PopupCancelListener
        implements View.OnClickListener {
    private PopupDialog dialog;

    PopupCancelListener(PopupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        EventLogger.onEvent(this.dialog.mContext, "auth", dialog.eventPrefix + "_cancel");
        this.dialog.dismissIfShowing();
    }
}
