/*
 * Permission callback that starts an app download for a feed item once permission is granted. On a
 * non-negative download id with a listener present, it records an ad time, registers the listener
 * with DownloadManager under the ad id and logs click_start. It may also log feeds_download and
 * mark the item to be opened later. On a negative id it logs download_failed; a denial does
 * nothing.
 */
package com.ss.android.article.base.feature.model;

import android.content.Context;
import android.support.a.a.AppHelpers;

import com.ss.android.article.base.feature.adtime.AdTimeRecord;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.common.download.DownloadListener2;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONObject;

final class DownloadStartTask extends PermissionCallback {
   private FeedItem feedItem;
   private Context context;
   private JSONObject logExtra;
   private DownloadListener2 downloadListener;
   private int downloadMode;
   private String eventTag;
   private JSONObject eventExtra;
   private long modelType;
   private String feedsEventTag;

   DownloadStartTask(FeedItem feedItem, Context context, JSONObject logExtra, DownloadListener2 downloadListener, int downloadMode, String eventTag, JSONObject eventExtra, long modelType, String feedsEventTag) {
      this.feedItem = feedItem;
      this.context = context;
      this.logExtra = logExtra;
      this.downloadListener = downloadListener;
      this.downloadMode = downloadMode;
      this.eventTag = eventTag;
      this.eventExtra = eventExtra;
      this.modelType = modelType;
      this.feedsEventTag = feedsEventTag;
   }

   @Override
   public final void onDenied(String permission) {
   }

   @Override
   public final void onGranted() {
      long downloadId;
      // The id from launchDownload decides the branch: non-negative means a download was started,
      // negative means it failed.
      if ((downloadId = UrlOpener.launchDownload(this.feedItem.downloadUrl, this.feedItem.appName, this.context, this.logExtra)) >= 0L) {
         // Without a listener the download still runs, but nothing is recorded, registered or
         // logged.
         if (this.downloadListener != null) {
            AppHelpers.putAdTimeRecord(new AdTimeRecord(this.feedItem.adId, System.currentTimeMillis()), false);
            // The ad id is turned into a string as the registration key, together with the mode
            // and the item's download extra.
            DownloadManager.getInstance().registerDownloadListener(this.context, downloadId, this.downloadListener, String.valueOf(this.feedItem.adId), this.downloadMode, this.feedItem.downloadExtra);
            AdEventLogger.logAdEvent(this.context, this.eventTag, "click_start", this.feedItem.adId, 0L, this.eventExtra, this.feedItem.trackType);
            // Only the pairing of model type 2 and download mode 1 adds this event; for example,
            // type 2 with mode 0 logs click_start alone. It always uses track type 2, not the
            // item's own.
            if (this.modelType == 2L && this.downloadMode == 1) {
               AdEventLogger.logAdEvent(this.context, this.feedsEventTag, "feeds_download", this.feedItem.adId, 0L, this.eventExtra, 2);
            }

            // needOpen is set only when the item has an open URL.
            if (!AppHelpers.isEmpty(this.feedItem.openUrl)) {
               this.feedItem.needOpen = true;
            }
         }
      } else if (downloadId < 0L) {
         // Reached only for a negative id, the counterpart of the branch above.
         AdEventLogger.logAdEvent(this.context, this.eventTag, "download_failed", this.feedItem.adId, 0L, this.eventExtra, this.feedItem.trackType);
      }

   }
}
