/*
 * Holds the activity, ad and extras directly instead of going through a parent listener. When
 * permission is granted, it starts downloading the ad's URL under its app name with the extras,
 * then posts message 103 to the activity's handler. A denial is ignored and posts nothing.
 */
package com.ss.android.article.base.feature.splash;

import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.newmedia.util.UrlOpener;
import com.ss.android.splashad.SplashAdManager.SplashAd;

import org.json.JSONObject;

final class SplashDownloadGrantedCallback extends PermissionCallback
{
  private SplashAdActivity activity;
  private SplashAd ad;
  private JSONObject extras;

  SplashDownloadGrantedCallback(SplashAdActivity activity, SplashAd ad, JSONObject actra)
  {
    this.activity = activity;
    this.ad = ad;
    this.extras = actra;
  }

  @Override
  public final void onGranted()
  {
    UrlOpener.startDownload(this.ad.downloadUrl, this.ad.appName, this.activity, this.extras);
    this.activity.messageHandler.sendEmptyMessage(103);
  }

  @Override
  public final void onDenied(String paramString)
  {
  }
}
