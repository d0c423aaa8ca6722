/*
 * Click handler for the close control of an AnimatedPromptDialog: it logs an "auth" event named
 * from the dialog's prefix plus "_cancel", then dismisses the dialog if it is still showing.
 */
package com.ss.android.article.base.feature.app;

import android.view.View;

import com.ss.android.common.event.EventLogger;

final class AnimatedCancelListener
        implements View.OnClickListener {
    private AnimatedPromptDialog dialog;

    AnimatedCancelListener(AnimatedPromptDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        EventLogger.onEvent(this.dialog.mContext, "auth", dialog.eventPrefix + "_cancel");
        this.dialog.dismissIfShowing();
    }
}
