/*
 * Positive button of showConfirmDialog: it forwards the click to the listener's onConfirm, which
 * must be non-null because it is called without a check.
 */
package com.ss.android.ad.action;

import android.content.DialogInterface;

final class ConfirmListener implements DialogInterface.OnClickListener {
    private AdActions.AdActionListener listener;

    ConfirmListener(AdActions.AdActionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.listener.onConfirm();
    }
}
