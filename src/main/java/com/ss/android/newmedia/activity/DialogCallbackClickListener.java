/*
 * Handles the cancel choice of a custom dialog. It dismisses the dialog first and then, if a
 * callback was given, calls its onCancel.
 */
package com.ss.android.newmedia.activity;

import android.app.Dialog;
import android.view.View;

final class DialogCallbackClickListener implements View.OnClickListener {
    private Dialog dialog;
    private AbsSplashActivity.WelcomeCallback callback;

    DialogCallbackClickListener(final Dialog dialog, final AbsSplashActivity.WelcomeCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(final View view) {
        this.dialog.dismiss();
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }
}
