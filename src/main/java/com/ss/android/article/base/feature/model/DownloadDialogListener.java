/*
 * Answers the download confirmation dialog for a feed item. Each outcome logs an ad event under
 * the stored category, group id, item id and extra JSON, using the item's track type. Only
 * confirmation goes on to start the click handling, so the values stored at construction must be
 * the ones meant for both the log and handleClick.
 */
package com.ss.android.article.base.feature.model;

import android.content.Context;

import com.ss.android.ad.model.callback.DownloadConfirmCallback;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadListener2;

import org.json.JSONObject;

final class DownloadDialogListener implements DownloadConfirmCallback {
   private FeedItem feedItem;
   private Context context;
   private String category;
   private JSONObject extraJson;
   private DownloadInfo downloadListener;
   private DownloadListener2 downloadModel;
   private int downloadMode;
   private long groupId;
   private long itemId;

   DownloadDialogListener(FeedItem feedItem, Context context, String category, long groupId, long itemId, JSONObject extraJson, DownloadInfo downloadListener, DownloadListener2 downloadModel, int downloadMode) {
      this.feedItem = feedItem;
      this.context = context;
      this.category = category;
      this.groupId = groupId;
      this.itemId = itemId;
      this.extraJson = extraJson;
      this.downloadListener = downloadListener;
      this.downloadModel = downloadModel;
      this.downloadMode = downloadMode;
   }

   @Override
   public final void onConfirm() {
      // The confirm event is logged before the click is handled, and alert_download after it, so
      // the two events bracket the handleClick call.
      AdEventLogger.logAdEvent(this.context, this.category, "download_confirm", this.groupId, this.itemId, this.extraJson, this.feedItem.trackType);
      // The constant 2 and the stored listener, model and mode are passed through unchanged to the
      // feed item's click handling.
      this.feedItem.handleClick(this.context, 2, this.downloadListener, this.downloadModel, this.downloadMode);
      AdEventLogger.logAdEvent(this.context, this.category, "alert_download", this.groupId, this.itemId, this.extraJson, this.feedItem.trackType);
   }

   @Override
   public final void onCancel() {
      // Cancel and dismiss log the same download_cancel event, so the logs do not tell the two
      // apart.
      AdEventLogger.logAdEvent(this.context, this.category, "download_cancel", this.groupId, this.itemId, this.extraJson, this.feedItem.trackType);
   }

   @Override
   public final void onDismiss() {
      AdEventLogger.logAdEvent(this.context, this.category, "download_cancel", this.groupId, this.itemId, this.extraJson, this.feedItem.trackType);
   }
}
