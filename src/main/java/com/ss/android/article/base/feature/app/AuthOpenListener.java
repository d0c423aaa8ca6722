/*
 * Wraps a caller's click listener for an AuthPromptDialog. Each click logs a "pop" event named
 * from the prefix plus "_open", runs the wrapped listener, and after it returns dismisses the
 * dialog if it is still showing.
 */
package com.ss.android.article.base.feature.app;

import android.view.View;

import com.ss.android.common.event.EventLogger;

public final class AuthOpenListener
        implements View.OnClickListener {
    private AuthPromptDialog dialog;
    private View.OnClickListener listener;

    public AuthOpenListener(AuthPromptDialog dialog, View.OnClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        EventLogger.onEvent(this.dialog.mContext, "pop", dialog.eventPrefix + "_open");
        this.listener.onClick(v);
        this.dialog.dismissIfShowing();
    }
}
