/*
 * Handles taps on the ad view itself. It forwards the stored ad to the splash activity's ad-click
 * handling with false, the same call AdButtonClickListener makes.
 */
package com.ss.android.newmedia.activity;

import android.view.View;

import com.ss.android.splashad.SplashAdManager.SplashAd;

final class AdViewClickListener implements View.OnClickListener {
    private AbsSplashActivity splashActivity;
    private SplashAd adModel;

    AdViewClickListener(final AbsSplashActivity splashActivity, final SplashAd adModel) {
        this.splashActivity = splashActivity;
        this.adModel = adModel;
    }

    @Override
    public final void onClick(final View view) {
        splashActivity.onAdClick(adModel, false);
    }
}
