/*
 * Handles the negative button of an ad download prompt. It posts message 102 to the splash
 * handler, then logs a download_cancel event for the ad.
 */
package com.ss.android.newmedia.activity;

import android.content.DialogInterface;

import com.ss.android.splashad.SplashAdManager.SplashAd;
import com.ss.android.common.ad.AdEventLogger;

import org.json.JSONObject;

final class AdDownloadCancelListener implements DialogInterface.OnClickListener {
    private AbsSplashActivity splashActivity;
    private SplashAd adModel;
    private JSONObject adExtras;

    AdDownloadCancelListener(final AbsSplashActivity splashActivity, final SplashAd adModel, final JSONObject adExtras) {
        this.splashActivity = splashActivity;
        this.adModel = adModel;
        this.adExtras = adExtras;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        this.splashActivity.splashHandler.sendEmptyMessage(102);
        // The event carries the ad's id, the extras given at construction, and 0 as its numeric
        // value.
        AdEventLogger.logAdEvent(this.splashActivity, "splash_ad", "download_cancel", this.adModel.id, 0L, this.adExtras, 3);
    }
}
