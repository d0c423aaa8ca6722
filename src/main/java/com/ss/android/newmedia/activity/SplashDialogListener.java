/*
 * Only reports to the splash activity: true when the dialog is shown and false when it is
 * dismissed. Unlike FinishOnDismissListener and FirstLaunchDialogListener, it takes no further
 * action on dismiss.
 */
package com.ss.android.newmedia.activity;

import android.content.DialogInterface;

import com.ss.android.newmedia.browser.DialogActionListener;

final class SplashDialogListener implements DialogActionListener {
    private AbsSplashActivity splashActivity;

    SplashDialogListener(final AbsSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        this.splashActivity.onDialogResult(dialogInterface, false);
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        this.splashActivity.onDialogResult(dialogInterface, true);
    }
}
