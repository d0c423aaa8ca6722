/*
 * Permission callback used when download status tracking is off: once storage permission is
 * granted it starts a download of the fragment's URL and app name with the prepared ext JSON.
 */
package com.ss.android.newmedia.browser;

import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONObject;

final class BrowserPermissionCallback extends PermissionCallback
{
  private AdClickListener parent;
  private JSONObject extJson;

  BrowserPermissionCallback(AdClickListener paramAdClickListener, JSONObject paramJSONObject)
  {
    this.parent = paramAdClickListener;
    this.extJson = paramJSONObject;
  }

  @Override
  public final void onGranted()
  {
    UrlOpener.startDownload(this.parent.holder.downloadUrl, this.parent.holder.downloadAppName, this.parent.holder.context, this.extJson);
  }

  /**
   * A denial is ignored, so no download starts and nothing is logged.
   */
  @Override
  public final void onDenied(String paramString)
  {
  }
}
