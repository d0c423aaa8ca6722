/*
 * Handles the confirm button of a splash-ad download dialog. It builds a payload holding label
 * splash_ad and an ext_json object with the ad's download URL and id. It then requests
 * write-external-storage permission with a SplashDownloadConfirmPermissionCallback that holds this
 * payload, so the download starts only on grant. The download_confirm event is logged right after
 * the request, whether or not permission is granted later.
 */
package com.ss.android.article.base.feature.splash;

import android.content.DialogInterface;

import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.splashad.SplashAdManager.SplashAd;

import org.json.JSONException;
import org.json.JSONObject;

final class SplashDownloadConfirmListener implements DialogInterface.OnClickListener
{
    /**
     * Package-visible so the permission callback can reach the activity and the ad through its
     * parent reference.
     */
    final SplashAdActivity activity;
    final SplashAd ad;
    private JSONObject extras;

    SplashDownloadConfirmListener(SplashAdActivity paramSplashAdActivity, SplashAd paramSplashAd, JSONObject paramJSONObject)
    {
        this.activity = paramSplashAdActivity;
        this.ad = paramSplashAd;
        this.extras = paramJSONObject;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        JSONObject localJSONObject1 = new JSONObject();
        JSONObject localJSONObject2 = new JSONObject();
        // If put throws a JSONException, the payload keeps only the keys set so far, and the
        // permission request still goes ahead.
        try
        {
            localJSONObject2.put("url", this.ad.downloadUrl);
            localJSONObject2.put("ad_id", this.ad.adId);
            localJSONObject1.put("label", "splash_ad");
            localJSONObject1.put("ext_json", localJSONObject2);
        }
        catch (JSONException localJSONException)
        {
        }
        PermissionManager.getInstance().requestPermissions(this.activity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, new SplashDownloadConfirmPermissionCallback(this, localJSONObject1));

        AdEventLogger.onEvent(this.activity, "splash_ad", "download_confirm", this.ad.adId, 0L, this.extras, 3);
    }
}
