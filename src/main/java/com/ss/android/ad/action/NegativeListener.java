/*
 * Negative button of showConfirmDialog: it forwards the click to the listener's onNegative, with
 * no null check on the listener.
 */
package com.ss.android.ad.action;

import android.content.DialogInterface;

final class NegativeListener implements DialogInterface.OnClickListener {
    private AdActions.AdActionListener listener;

    NegativeListener(AdActions.AdActionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.listener.onNegative();
    }
}
