/*
 * Handles downloads that the browser fragment's WebView starts. Non-ad pages whose current URL is
 * not on the download whitelist go to UrlOpener.handleExternalDownload with the URL and referer.
 * Ad pages, whitelisted pages and pages with no current URL build a fuller ext JSON and start the
 * download through UrlOpener.startBrowserDownload, which may return a confirmation dialog. A
 * started download is registered with the JS bridge and announced to the page, and the activity
 * may be finished at once or only after the dialog is dismissed.
 */
package com.ss.android.newmedia.browser;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.ss.android.common.dialog.DownloadConfirmDialog;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONObject;

final class WebDownloadListener
  implements DownloadListener
{
  private BrowserFragment holder;

  WebDownloadListener(BrowserFragment paramBrowserFragment)
  {
    this.holder = paramBrowserFragment;
  }

  @Override
  public final void onDownloadStart(String paramString1, String paramString2, String paramString3, String paramString4, long paramLong)
  {
    BrowserFragment localBrowserFragment = this.holder;
    try
    {
      // Everything runs inside one catch-all, so any JSON or download error ends the handling with
      // nothing reported.
      Activity localActivity = localBrowserFragment.getActivity();
      if (localActivity != null)
      {
        String str3 = null;
        if (localBrowserFragment.webView != null)
          str3 = localBrowserFragment.webView.getUrl();
        // Downloads started by a non-ad page that is not whitelisted take a separate path
        if ((localBrowserFragment.adId <= 0L) && (!android.support.a.a.AppHelpers.isEmpty(str3)) && (!localBrowserFragment.appData.isInDownloadWhiteList(str3)))
        {
          JSONObject localJSONObject1 = new JSONObject();
          JSONObject localJSONObject2 = new JSONObject();
          localJSONObject2.put("url", paramString1);
          localJSONObject2.put("referer_url", str3);
          localJSONObject1.put("label", "browser");
          localJSONObject1.put("ext_json", localJSONObject2);
          UrlOpener.handleExternalDownload(localActivity, localJSONObject1);
        }
        else
        {
          JSONObject localJSONObject3 = new JSONObject();
          JSONObject localJSONObject4 = new JSONObject();
          localJSONObject4.put("url", paramString1);
          if (!android.support.a.a.AppHelpers.isEmpty(str3))
            localJSONObject4.put("referer_url", str3);
          if ((!android.support.a.a.AppHelpers.isEmpty(str3)) && (!str3.equals(localBrowserFragment.url)))
            localJSONObject4.put("init_url", localBrowserFragment.url);
          localJSONObject4.put("ad_id", localBrowserFragment.adId);
          // Only non-ad downloads reaching this branch are marked in_white_list, and that includes
          // pages with no current URL.
          if (localBrowserFragment.adId <= 0L)
            localJSONObject4.put("in_white_list", 1);
          localJSONObject3.put("label", "browser");
          localJSONObject3.put("ext_json", localJSONObject4);
          // One-slot array used as an out value for the download id; it starts at 0.
          long[] arrayOfLong = new long[1];
          // Passes the URL, user agent and MIME type from the WebView callback; the content
          // disposition and content length are not used.
          DownloadConfirmDialog localDialog = UrlOpener.startBrowserDownload(localActivity, localBrowserFragment.appData, paramString1, paramString2, paramString4, localJSONObject3, arrayOfLong);
          long l = arrayOfLong[0];
          if ((l >= 0L) && (localBrowserFragment.jsBridge != null))
          {
            localBrowserFragment.jsBridge.registerDownloadListener2(Long.valueOf(l), paramString1);
            WebView localWebView = localBrowserFragment.jsBridge.getWebView();
            if ((localWebView != null) && (!android.support.a.a.AppHelpers.isEmpty(paramString1)))
              localWebView.loadUrl("javascript:onGameStart(" + JSONObject.quote(paramString1) + ")");
          }
          // With no dialog, the activity finishes now under the same stopped and history checks
          // that DialogDismissListener applies; with a dialog, that check waits until it is
          // dismissed.
          if (localDialog == null)
          {
            if ((localBrowserFragment.stopped) && (!localBrowserFragment.historyUpdated) && (!localActivity.isFinishing()))
              localActivity.finish();
          }
          else
          {
            localBrowserFragment.downloadHelper = new DialogDismissListener(localBrowserFragment, localActivity);
            localDialog.setOnDismissListener(new WeakDialogCallback(localBrowserFragment.downloadHelper));
          }
        }
      }
    }
    catch (Exception localException)
    {
    }
  }
}
