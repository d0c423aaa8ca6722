/*
 * Positive-button handler for the splash download dialog. It asks for storage write permission
 * through a DownloadPermissionCallback that reads this object's activity and ad. It logs
 * download_confirm at once, before the user has answered the permission request.
 */
package com.ss.android.article.base.feature.splash;

import android.content.DialogInterface;

import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.splashad.SplashAdManager;

import org.json.JSONObject;

final class DownloadConfirmListener
    implements DialogInterface.OnClickListener
{
    /**
     * Package-visible so DownloadPermissionCallback can reach the activity and the ad through this
     * listener.
     */
    final BaseSplashActivity parentActivity;
    final SplashAdManager.SplashAd splashAd;
    /**
     * Used only for the confirm log. The download that follows a grant gets no extras.
     */
    private JSONObject logExtra;

    DownloadConfirmListener(BaseSplashActivity paramBaseSplashActivity, SplashAdManager.SplashAd paramSplashAd, JSONObject paramJSONObject)
    {
        this.parentActivity = paramBaseSplashActivity;
        this.splashAd = paramSplashAd;
        this.logExtra = paramJSONObject;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
        PermissionManager.getInstance().requestPermissions(this.parentActivity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, new DownloadPermissionCallback(this));
        AdEventLogger.logAdEvent(this.parentActivity, "splash_ad", "download_confirm", this.splashAd.adId, 0L, this.logExtra, 3);
    }
}
