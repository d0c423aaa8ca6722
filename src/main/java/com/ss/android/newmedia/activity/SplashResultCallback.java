/*
 * Handles the welcome result so that both outcomes finish the activity. Confirm also calls
 * markWelcomeConfirmed before finishing.
 */
package com.ss.android.newmedia.activity;

import java.lang.ref.WeakReference;

final class SplashResultCallback implements AbsSplashActivity.WelcomeCallback {
    private AbsSplashActivity splashActivity;

    SplashResultCallback(final AbsSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onConfirm() {
        this.splashActivity.markWelcomeConfirmed();
        WeakReference<Object> callbackRef = AbsSplashActivity.sCallbackRef;
        this.splashActivity.finish();
    }

    @Override
    public final void onCancel() {
        this.splashActivity.finish();
    }
}
