/*
 * Reports dialog show and dismiss to the splash activity. On dismiss it also turns on fallback
 * mode, stores it as the push-allowed setting, then runs startOnce and startSplash in that order.
 */
package com.ss.android.newmedia.activity;

import android.content.DialogInterface;

import com.ss.android.newmedia.BaseAppData;
import com.ss.android.newmedia.browser.DialogActionListener;

final class FirstLaunchDialogListener implements DialogActionListener {
    private AbsSplashActivity splashActivity;

    FirstLaunchDialogListener(final AbsSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onCancel(final DialogInterface dialogInterface) {
    }

    @Override
    public final void onDismiss(final DialogInterface dialogInterface) {
        this.splashActivity.onDialogResult(dialogInterface, false);
        // The flag is set before it is saved, so the stored push setting is true here.
        // SplashFlowCallback reads the same flag to choose between starting the splash and showing
        // the privacy dialog.
        this.splashActivity.fallbackMode = true;
        BaseAppData.setPushAllowed(this.splashActivity.getApplicationContext(), this.splashActivity.fallbackMode);
        this.splashActivity.startOnce();
        this.splashActivity.startSplash();
    }

    @Override
    public final void onShow(final DialogInterface dialogInterface) {
        this.splashActivity.onDialogResult(dialogInterface, true);
    }
}
