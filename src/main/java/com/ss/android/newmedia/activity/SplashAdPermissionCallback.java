package com.ss.android.newmedia.activity;

import com.ss.android.splashad.SplashAdManager.SplashAd;
import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.newmedia.util.UrlOpener;

/**
 * On grant, opens the ad's download link and sends message 102 to the splash handler; denial
 * only sends message 102.
 */
final class SplashAdPermissionCallback extends PermissionCallback {
    private AbsSplashActivity splashActivity;
    private SplashAd adModel;

    SplashAdPermissionCallback(final AbsSplashActivity splashActivity, final SplashAd adModel) {
        this.splashActivity = splashActivity;
        this.adModel = adModel;
    }

    @Override
    public final void onGranted() {
        UrlOpener.open(this.adModel.downloadUrl, this.adModel.appName, splashActivity, null);
        this.splashActivity.splashHandler.sendEmptyMessage(102);
    }

    /**
     * Denial does not open the link but still sends message 102.
     */
    @Override
    public final void onDenied(final String s) {
        this.splashActivity.splashHandler.sendEmptyMessage(102);
    }
}
