/*
 * Dismisses the comment page's hint dialog through the activity's dialog reference, but only when
 * one is still held and showing.
 */
package com.ss.android.sdk.activity;

import android.app.Dialog;

/** Closes the comment page's one-time hint dialog after its delay. */
final class HintDismissRunnable implements Runnable {
    private final CommentActivity activity;

    HintDismissRunnable(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The reference field may be null, or its get() may return null; in either case there is
        // nothing to dismiss.
        Dialog dialog = activity.hintDialogRef != null ? (Dialog) activity.hintDialogRef.get() : null;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
