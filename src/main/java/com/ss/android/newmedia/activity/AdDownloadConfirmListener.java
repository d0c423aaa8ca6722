/*
 * Handles confirmation of an ad download by asking for permission to write external storage and
 * logging a download_confirm event. The permission result goes to AdDownloadPermissionCallback,
 * which reads this listener's activity and ad fields.
 */
package com.ss.android.newmedia.activity;

import android.content.DialogInterface;

import com.ss.android.splashad.SplashAdManager.SplashAd;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.app.permission.PermissionManager;

import org.json.JSONObject;

final class AdDownloadConfirmListener implements DialogInterface.OnClickListener {
    /**
     * These fields are package-visible so the permission callback can reach the activity and ad
     * after the request completes.
     */
    final AbsSplashActivity splashActivity;
    final SplashAd adModel;
    private JSONObject adExtras;

    AdDownloadConfirmListener(final AbsSplashActivity splashActivity, final SplashAd adModel, final JSONObject adExtras) {
        this.splashActivity = splashActivity;
        this.adModel = adModel;
        this.adExtras = adExtras;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        // The request is started before the log call, and the log call does not wait for the
        // permission result.
        PermissionManager.getInstance().requestPermissions(this.splashActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new AdDownloadPermissionCallback(this));
        AdEventLogger.logAdEvent(this.splashActivity, "splash_ad", "download_confirm", this.adModel.id, 0L, this.adExtras, 3);
    }
}
