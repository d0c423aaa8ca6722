/*
 * Handles the cancel button of a splash-ad download prompt. It posts message 103 to the activity's
 * handler and logs a download_cancel event with the ad id and the stored extras. Its body is the
 * same as SplashDownloadCancelListener.
 */
package com.ss.android.article.base.feature.splash;

import android.content.DialogInterface;

import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.splashad.SplashAdManager.SplashAd;

import org.json.JSONObject;

final class SplashDownloadPermissionCancelListener
  implements DialogInterface.OnClickListener
{
  private SplashAdActivity activity;
  private SplashAd ad;
  private JSONObject extras;

  SplashDownloadPermissionCancelListener(SplashAdActivity paramSplashAdActivity, SplashAd paramSplashAd, JSONObject paramJSONObject)
  {
    this.activity = paramSplashAdActivity;
    this.ad = paramSplashAd;
    this.extras = paramJSONObject;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.messageHandler.sendEmptyMessage(103);

    // The value argument is fixed at 0, and the trailing 3 is passed to the logger as it is.
    AdEventLogger.onEvent(this.activity, "splash_ad", "download_cancel", this.ad.adId, 0L, this.extras, 3);
  }
}
