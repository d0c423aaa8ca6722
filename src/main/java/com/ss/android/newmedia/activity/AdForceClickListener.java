/*
 * Forwards a tap to the splash activity's ad-click handling with true as the second argument. The
 * button and view listeners pass false instead.
 */
package com.ss.android.newmedia.activity;

import android.view.View;

import com.ss.android.splashad.SplashAdManager.SplashAd;

final class AdForceClickListener implements View.OnClickListener {
    private AbsSplashActivity splashActivity;
    private SplashAd adModel;

    AdForceClickListener(final AbsSplashActivity splashActivity, final SplashAd adModel) {
        this.splashActivity = splashActivity;
        this.adModel = adModel;
    }

    @Override
    public final void onClick(final View view) {
        splashActivity.onAdClick(adModel, true);
    }
}
