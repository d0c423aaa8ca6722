/*
 * Handles the confirm choice of a custom dialog. It mirrors DialogCallbackClickListener but calls
 * onConfirm after dismissing, and skips the call when no callback was given.
 */
package com.ss.android.newmedia.activity;

import android.app.Dialog;
import android.view.View;

final class DialogConfirmClickListener implements View.OnClickListener {
    private Dialog dialog;
    private AbsSplashActivity.WelcomeCallback callback;

    DialogConfirmClickListener(final Dialog dialog, final AbsSplashActivity.WelcomeCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }
}
