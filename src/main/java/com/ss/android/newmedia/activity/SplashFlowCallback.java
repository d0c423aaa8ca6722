/*
 * Handles the welcome result. Confirm records the confirmation, then starts the splash directly in
 * fallback mode or otherwise shows the privacy dialog next. Cancel finishes the activity.
 */
package com.ss.android.newmedia.activity;

final class SplashFlowCallback implements AbsSplashActivity.WelcomeCallback {
    private AbsSplashActivity splashActivity;

    SplashFlowCallback(final AbsSplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public final void onConfirm() {
        // The confirmation is recorded before branching, so both paths keep it.
        this.splashActivity.markWelcomeConfirmed();
        if (this.splashActivity.fallbackMode) {
            this.splashActivity.startOnce();
            this.splashActivity.startSplash();
        } else {
            this.splashActivity.showPrivacyDialog();
        }
    }

    @Override
    public final void onCancel() {
        this.splashActivity.finish();
    }
}
