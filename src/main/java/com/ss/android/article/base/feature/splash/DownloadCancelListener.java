/*
 * Negative-button handler for the splash download dialog. It sends message 102 to the splash
 * handler, then logs download_cancel with the ad id and the extras built in onSplashAdClick. Those
 * extras may be null if building them failed, and the event is still logged with null.
 */
package com.ss.android.article.base.feature.splash;

import android.content.DialogInterface;

import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.splashad.SplashAdManager;

import org.json.JSONObject;

final class DownloadCancelListener
    implements DialogInterface.OnClickListener
{
    private BaseSplashActivity activity;
    private SplashAdManager.SplashAd ad;
    private JSONObject extras;

    DownloadCancelListener(BaseSplashActivity paramBaseSplashActivity, SplashAdManager.SplashAd paramSplashAd, JSONObject paramJSONObject)
    {
        this.activity = paramBaseSplashActivity;
        this.ad = paramSplashAd;
        this.extras = paramJSONObject;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        this.activity.splashHandler.sendEmptyMessage(102);
        AdEventLogger.logAdEvent(this.activity, "splash_ad", "download_cancel", this.ad.adId, 0L, this.extras, 3);
    }
}
