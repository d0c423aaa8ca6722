/*
 * Runs after the storage-permission request made by SplashDownloadPermissionConfirmListener. On
 * grant, it starts downloading the parent's ad URL under the app name with the label/ext_json
 * payload, then posts message 103 to the activity's handler. Denial does nothing, so in that case
 * no message is posted.
 */
package com.ss.android.article.base.feature.splash;

import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONObject;

final class SplashDownloadPermissionGrantedCallback extends PermissionCallback
{
  private JSONObject extras;
  private SplashDownloadPermissionConfirmListener parent;

  SplashDownloadPermissionGrantedCallback(SplashDownloadPermissionConfirmListener paramSplashDownloadPermissionConfirmListener, JSONObject paramJSONObject)
  {
    this.parent = paramSplashDownloadPermissionConfirmListener;
    this.extras = paramJSONObject;
  }

  @Override
  public final void onGranted()
  {
    UrlOpener.startDownload(this.parent.ad.downloadUrl, this.parent.ad.appName, this.parent.activity, this.extras);
    this.parent.activity.messageHandler.sendEmptyMessage(103);
  }

  @Override
  public final void onDenied(String paramString)
  {
  }
}
