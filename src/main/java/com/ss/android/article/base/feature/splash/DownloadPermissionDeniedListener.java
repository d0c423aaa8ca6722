package com.ss.android.article.base.feature.splash;

import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.splashad.SplashAdManager;

/**
 * Used when an ad needs no confirmation dialog. Once permission is granted it downloads without
 * extras and sends 102. A denial only sends 102.
 */
final class DownloadPermissionDeniedListener extends PermissionCallback
{
    private BaseSplashActivity activity;
    private SplashAdManager.SplashAd ad;

    DownloadPermissionDeniedListener(BaseSplashActivity paramBaseSplashActivity, SplashAdManager.SplashAd paramSplashAd)
    {
        this.activity = paramBaseSplashActivity;
        this.ad = paramSplashAd;
    }

    @Override
    public final void onDenied(String paramString)
    {
        this.activity.splashHandler.sendEmptyMessage(102);
    }

    @Override
    public final void onGranted()
    {
        UrlOpener.startDownload(this.ad.downloadUrl, this.ad.packageName, this.activity, null);
        this.activity.splashHandler.sendEmptyMessage(102);
    }
}
