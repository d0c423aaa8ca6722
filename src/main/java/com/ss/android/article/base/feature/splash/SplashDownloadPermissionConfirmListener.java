/*
 * Handles the confirm button of a splash-ad download prompt. It packs the ad's download URL and id
 * into ext_json under label splash_ad. It then requests write-external-storage permission, handing
 * that payload to a SplashDownloadPermissionGrantedCallback, which starts the download only on
 * grant. A download_confirm event is logged as soon as the request is made, even if permission is
 * later denied.
 */
package com.ss.android.article.base.feature.splash;

import android.content.DialogInterface;

import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.splashad.SplashAdManager.SplashAd;

import org.json.JSONException;
import org.json.JSONObject;

final class SplashDownloadPermissionConfirmListener
  implements DialogInterface.OnClickListener
{
  /**
   * Package-visible so the granted callback can read the activity and ad through its parent.
   */
  final SplashAdActivity activity;
  final SplashAd ad;
  private JSONObject extras;

  SplashDownloadPermissionConfirmListener(SplashAdActivity paramSplashAdActivity, SplashAd paramSplashAd, JSONObject paramJSONObject)
  {
    this.activity = paramSplashAdActivity;
    this.ad = paramSplashAd;
    this.extras = paramJSONObject;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    JSONObject localJSONObject1 = new JSONObject();
    JSONObject localJSONObject2 = new JSONObject();
    // A JSONException leaves the payload partly filled, and the request is still made with it.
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
    PermissionManager.getInstance().requestPermissions(this.activity, new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, new SplashDownloadPermissionGrantedCallback(this, localJSONObject1));

    AdEventLogger.onEvent(this.activity, "splash_ad", "download_confirm", this.ad.adId, 0L, this.extras, 3);
  }
}
