/*
 * Reports dialog show and dismiss to the splash activity, and finishes the activity when the
 * dialog goes away without the welcome being confirmed.
 */
package com.ss.android.newmedia.activity;

import android.content.DialogInterface;

import com.ss.android.newmedia.browser.DialogActionListener;

final class FinishOnDismissListener implements DialogActionListener {
    private AbsSplashActivity splashActivity;

    FinishOnDismissListener(final AbsSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        this.splashActivity.onDialogResult(dialogInterface, false);
        // welcomeConfirmed is read at dismiss time, so a confirmation recorded before the dismiss
        // keeps the activity open.
        if (!this.splashActivity.welcomeConfirmed) {
            this.splashActivity.finish();
        }
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        this.splashActivity.onDialogResult(dialogInterface, true);
    }
}
