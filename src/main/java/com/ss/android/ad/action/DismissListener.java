/*
 * Cancel listener of showConfirmDialog: it passes the dialog's cancel on to the listener's
 * onCancel, with no null check.
 */
package com.ss.android.ad.action;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnCancelListener {
    private AdActions.AdActionListener listener;

    DismissListener(AdActions.AdActionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.listener.onCancel();
    }
}
