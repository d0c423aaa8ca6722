/*
 * Handles skipping the splash ad: a tap hands the ad this listener was built with to the splash
 * activity's skip handling.
 */
package com.ss.android.newmedia.activity;

import android.view.View;

import com.ss.android.splashad.SplashAdManager.SplashAd;

final class AdSkipClickListener implements View.OnClickListener {
    private AbsSplashActivity splashActivity;
    private SplashAd adModel;

    AdSkipClickListener(final AbsSplashActivity splashActivity, final SplashAd adModel) {
        this.splashActivity = splashActivity;
        this.adModel = adModel;
    }

    @Override
    public final void onClick(final View view) {
        splashActivity.onAdSkip(adModel);
    }
}
