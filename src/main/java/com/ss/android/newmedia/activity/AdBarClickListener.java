/*
 * Hands a tap on the view it is set on back to the splash activity, together with the ad it was
 * built for, as an ordinary ad click.
 */
package com.ss.android.newmedia.activity;

import android.view.View;

import com.ss.android.splashad.SplashAdManager.SplashAd;

/** The "learn more" bar of a splash ad: a normal, non-forced ad click. */
final class AdBarClickListener implements View.OnClickListener {
    private final AbsSplashActivity splashActivity;
    private final SplashAd adModel;

    AdBarClickListener(AbsSplashActivity splashActivity, SplashAd adModel) {
        this.splashActivity = splashActivity;
        this.adModel = adModel;
    }

    @Override
    public void onClick(View view) {
        splashActivity.onAdClick(adModel, false);
    }
}
