/*
 * Permission callback used when download status tracking is on and no download info exists yet: on
 * grant it starts the download and wires it into tracking, and on denial it does nothing.
 */
package com.ss.android.newmedia.browser;

import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.messagebus.EventBus;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONObject;

final class DownloadPermissionCallback extends PermissionCallback
{
  private AdClickListener parent;
  private JSONObject extJson;

  DownloadPermissionCallback(AdClickListener paramAdClickListener, JSONObject paramJSONObject)
  {
    this.parent = paramAdClickListener;
    this.extJson = paramJSONObject;
  }

  @Override
  public final void onGranted()
  {
    long l = UrlOpener.startDownload(this.parent.holder.downloadUrl, this.parent.holder.downloadAppName, this.parent.holder.context, this.extJson);
    // A non-negative id is announced on the EventBus, given the fragment's download listener and
    // logged as a start; a negative id only logs the failure event.
    if (l >= 0L)
    {
      EventBus.post(new DownloadIdEvent(l));
      DownloadManager.getInstance().registerDownloadListener(this.parent.holder.context, l, this.parent.holder.downloadListener, this.parent.holder.downloadAppExtra, this.parent.holder.appAdFrom, this.parent.holder.logExtra);
      // Both log calls require downloadAppExtra to parse as a long, because no exception is caught
      // in this callback.
      AdEventLogger.logAdEvent(this.parent.holder.context, this.parent.holder.downloadTag, "click_start_detail", Long.parseLong(this.parent.holder.downloadAppExtra), 0L, this.parent.holder.extraJson, 5);
    }
    else if (l < 0L)
    {
      AdEventLogger.logAdEvent(this.parent.holder.context, this.parent.holder.downloadTag, "download_failed_detail", Long.parseLong(this.parent.holder.downloadAppExtra), 0L, this.parent.holder.extraJson, 5);
    }
  }

  @Override
  public final void onDenied(String paramString)
  {
  }
}
