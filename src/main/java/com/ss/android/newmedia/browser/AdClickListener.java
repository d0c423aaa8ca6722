/*
 * Handles a click on the browser's download control. With download status tracking off, it builds
 * an ext JSON naming the download URL, referer, initial URL and ad id, then asks for storage
 * permission; BrowserPermissionCallback answers a grant by starting the download. With tracking on
 * but no download info yet, it builds the same JSON for DownloadPermissionCallback, which also
 * registers and logs the download. Once download info exists, the click goes to DownloadManager by
 * status, is logged, and the download listener is registered again.
 */
package com.ss.android.newmedia.browser;

import android.view.View;

import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.messagebus.EventBus;
import com.ss.android.newmedia.BaseAppData;

import org.json.JSONException;
import org.json.JSONObject;

final class AdClickListener implements View.OnClickListener
{
  final BrowserFragment holder;

  AdClickListener(BrowserFragment paramBrowserFragment)
  {
    this.holder = paramBrowserFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    // str stays null when there is no WebView, so referer_url and init_url are then both left out.
    String str = null;
    if (!BaseAppData.getAppData().isDownloadStatusTrackingEnabled())
    {
      JSONObject localJSONObject1 = new JSONObject();
      JSONObject localJSONObject2 = new JSONObject();
      try
      {
        localJSONObject2.put("url", this.holder.downloadUrl);
        if (this.holder.webView != null)
        {
          str = this.holder.webView.getUrl();
          localJSONObject2.put("referer_url", str);
        }
        // init_url is added only when the current page URL is non-empty and differs from
        // holder.url; an empty or equal URL leaves it out.
        if ((!android.support.a.a.AppHelpers.isEmpty(str)) && (!str.equals(this.holder.url)))
          localJSONObject2.put("init_url", this.holder.url);
        localJSONObject2.put("ad_id", this.holder.adId);
        localJSONObject1.put("label", "browser");
        localJSONObject1.put("ext_json", localJSONObject2);
      }
      catch (JSONException localJSONException)
      {
      }
      // A JSONException in the try is swallowed, and the permission request still goes out with
      // whatever fields were put so far.
      PermissionManager.getInstance().requestPermissions(this.holder.getActivity(), new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, new BrowserPermissionCallback(this, localJSONObject1));
    }
    else if (this.holder.downloadInfo == null)
    {
      JSONObject localJSONObject3 = new JSONObject();
      JSONObject localJSONObject4 = new JSONObject();
      try
      {
        localJSONObject4.put("url", this.holder.downloadUrl);
        if (this.holder.webView != null)
        {
          str = this.holder.webView.getUrl();
          localJSONObject4.put("referer_url", str);
        }
        if ((!android.support.a.a.AppHelpers.isEmpty(str)) && (!str.equals(this.holder.url)))
          localJSONObject4.put("init_url", this.holder.url);
        localJSONObject4.put("ad_id", this.holder.adId);
        localJSONObject3.put("label", "browser");
        localJSONObject3.put("ext_json", localJSONObject4);
      }
      catch (JSONException localJSONException)
      {
      }
      // Same payload as the branch above; only the callback differs, and this one also registers
      // and logs the download on grant.
      PermissionManager.getInstance().requestPermissions(this.holder.getActivity(), new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, new DownloadPermissionCallback(this, localJSONObject3));
    }
    else
    {
      // The logging below reads holder.downloadInfo.status again after this call hands the click
      // to DownloadManager.
      DownloadManager.getInstance().handleStatusClick(this.holder.context, this.holder.downloadInfo.status, this.holder.downloadInfo.id, this.holder.packageName);
      try
      {
        // Only statuses 1, 2, 4 and 8 log an event; a downloadAppExtra that does not parse as a
        // long, or any other logging error, is swallowed here.
        switch (this.holder.downloadInfo.status)
        {
        case 1:
        case 2:
          EventLogger.onEvent(this.holder.context, this.holder.downloadTag, "click_pause_detail", Long.parseLong(this.holder.downloadAppExtra), 0L, this.holder.extraJson);
          break;
        case 4:
          EventLogger.onEvent(this.holder.context, this.holder.downloadTag, "click_continue_detail", Long.parseLong(this.holder.downloadAppExtra), 0L, this.holder.extraJson);
          break;
        case 8:
          // For status 8 the event depends on the package: click_open_detail if packageName is
          // installed, click_install_detail if not.
          if (ArticleFilter.isAppInstalled(this.holder.context, this.holder.packageName))
          {
            EventLogger.onEvent(this.holder.context, this.holder.downloadTag, "click_open_detail", Long.parseLong(this.holder.downloadAppExtra), 0L, this.holder.extraJson);
            break;
          }
          EventLogger.onEvent(this.holder.context, this.holder.downloadTag, "click_install_detail", Long.parseLong(this.holder.downloadAppExtra), 0L, this.holder.extraJson);
          break;
        default:
          break;
        }
      }
      catch (Exception localException)
      {
      }
      // A negative id skips both the bus event and the listener registration.
      if (this.holder.downloadInfo.id >= 0L)
      {
        EventBus.post(new DownloadIdEvent(this.holder.downloadInfo.id));
        DownloadManager.getInstance().registerDownloadListener(this.holder.context, this.holder.downloadInfo.id, this.holder.downloadListener, this.holder.downloadAppExtra, this.holder.appAdFrom, this.holder.logExtra);
      }
    }
  }
}
