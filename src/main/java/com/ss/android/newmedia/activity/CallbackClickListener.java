/*
 * Handles a dialog button by calling the welcome callback's onConfirm. When the callback is null,
 * the click does nothing here.
 */
package com.ss.android.newmedia.activity;

import android.content.DialogInterface;

final class CallbackClickListener implements DialogInterface.OnClickListener {
    private AbsSplashActivity.WelcomeCallback callback;

    CallbackClickListener(final AbsSplashActivity.WelcomeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }
}
