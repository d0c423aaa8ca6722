/*
 * Handles the answer to a storage request for a download started from SplashAdActivity. On a grant
 * it downloads with the stored extras, then sends message 103 to that activity's messageHandler. A
 * denial does nothing, so no message is sent from here.
 */
package com.ss.android.article.base.feature.splash;

import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.splashad.SplashAdManager;

import org.json.JSONObject;

final class DownloadPermissionGrantListener extends PermissionCallback
{
    private SplashAdActivity activity;
    private SplashAdManager.SplashAd ad;
    private JSONObject extras;

    DownloadPermissionGrantListener(SplashAdActivity paramSplashAdActivity, SplashAdManager.SplashAd paramSplashAd, JSONObject paramJSONObject)
    {
        this.activity = paramSplashAdActivity;
        this.ad = paramSplashAd;
        this.extras = paramJSONObject;
    }

    @Override
    public final void onDenied(String paramString)
    {
    }

    @Override
    public final void onGranted()
    {
        // Unlike the BaseSplashActivity callbacks, this one passes the extras to the download.
        UrlOpener.startDownload(this.ad.downloadUrl, this.ad.packageName, this.activity, this.extras);
        this.activity.messageHandler.sendEmptyMessage(103);
    }
}
