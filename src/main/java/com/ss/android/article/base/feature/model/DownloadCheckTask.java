/*
 * Permission callback that, once permission is granted, asks UrlOpener to download the feed item's
 * app and records an ad time for the item's ad id; a denial does nothing.
 */
package com.ss.android.article.base.feature.model;

import android.content.Context;
import android.support.a.a.AppHelpers;

import com.ss.android.article.base.feature.adtime.AdTimeRecord;
import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONObject;

final class DownloadCheckTask extends PermissionCallback {
   private FeedItem feedItem;
   private Context context;
   private JSONObject logExtra;

   DownloadCheckTask(FeedItem feedItem, Context context, JSONObject logExtra) {
      this.feedItem = feedItem;
      this.context = context;
      this.logExtra = logExtra;
   }

   @Override
   public final void onDenied(String permission) {
   }

   @Override
   public final void onGranted() {
      // Only a non-negative result from launchDownload counts as started here, and only then is
      // the time record written, stamped with the current clock.
      if (UrlOpener.launchDownload(this.feedItem.downloadUrl, this.feedItem.appName, this.context, this.logExtra) >= 0L) {
         AppHelpers.putAdTimeRecord(new AdTimeRecord(this.feedItem.adId, System.currentTimeMillis()), false);
      }

   }
}
