/*
 * Close-control handler for AuthPromptDialog: it logs an "auth" event named from the dialog's
 * prefix plus "_cancel", then dismisses the dialog when it is still showing.
 */
package com.ss.android.article.base.feature.app;

import android.view.View;

import com.ss.android.common.event.EventLogger;

final class AuthCancelListener
        implements View.OnClickListener {
    private AuthPromptDialog dialog;

    AuthCancelListener(AuthPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        EventLogger.onEvent(this.dialog.mContext, "auth", dialog.eventPrefix + "_cancel");
        this.dialog.dismissIfShowing();
    }
}
