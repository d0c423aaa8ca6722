/*
 * Applies one download event to an AppAdViewHolder's views. AppAdDownloadListener creates it and
 * posts it to the holder's rootView, so it runs on that view's UI thread. It works on the holder
 * through listener.owner and stores the event's DownloadInfo as the holder's downloadInfo. The
 * progress text and button label come from the event type and, for event type 3, from the stored
 * status.
 */
package com.ss.android.article.base.feature.detail.presenter;

import android.support.a.a.AppHelpers;
import android.view.View;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.essay.criticism.R;

final class DownloadProgressUpdater implements Runnable {
  private AppAdViewHolder.AppAdDownloadListener listener;
  private DownloadInfo info;
    private int eventType;
    private long totalBytes;
    private long downloadedBytes;

  DownloadProgressUpdater(AppAdViewHolder.AppAdDownloadListener listener, DownloadInfo info, int eventType, long downloadedBytes, long totalBytes) {
    this.listener = listener;
    this.info = info;
      this.eventType = eventType;
      this.totalBytes = totalBytes;
      this.downloadedBytes = downloadedBytes;
  }

  @Override
  public final void run() {
    // Drops events with no info, and events for a download other than the one the listener was
    // registered for, such as one tracked before the holder was rebound.
    if (info != null && info.id == listener.downloadId) {
      LogUtil.debugWithTag("AppAdViewHolder", "mId = " + listener.downloadId + " info.id = " + info.id + " appName = " + listener.owner.adModel.appName);
      try {
        // Storing the event's info here means the click listeners and later binds see the newest
        // status.
        listener.owner.downloadInfo = info;
          String progressTextContent = "";
          String actionTextContent = "";
        // Starts from progress mode: the rating is hidden and the progress bar and text are shown.
        // Event type 3 switches to the description container below.
        listener.owner.ratingBar.setVisibility(View.GONE);
        listener.owner.noRatingView.setVisibility(View.GONE);
        listener.owner.downloadProgress.setVisibility(View.VISIBLE);
        listener.owner.progressContainer.setVisibility(View.VISIBLE);
        listener.owner.descContainer.setVisibility(View.GONE);
          // Event types 1 and 2 show downloaded/total sizes with different button labels and
          // styles. For example, 5 MB of 20 MB shows both formatted sizes.
          if (eventType == 1) {
              progressTextContent = AppHelpers.formatByteSize(downloadedBytes) + "/" + AppHelpers.formatByteSize(totalBytes);
              actionTextContent = listener.owner.resources.getString(R.string.fx);
              UIUtils.setViewBackground((View) listener.owner.actionButton, R.drawable.o);
              listener.owner.actionButton.setTextColor(listener.owner.resources.getColor(R.color.cs));
          } else if (eventType == 2 ) {
              progressTextContent = AppHelpers.formatByteSize(downloadedBytes) + "/" + AppHelpers.formatByteSize(totalBytes);
              actionTextContent = listener.owner.resources.getString(R.string.g0);
              UIUtils.setViewBackground((View) listener.owner.actionButton, R.drawable.p);
              listener.owner.actionButton.setTextColor(listener.owner.resources.getColor(R.color.cu));
          } else if (eventType == 3) {
              listener.owner.descContainer.setVisibility(View.VISIBLE);
              listener.owner.progressContainer.setVisibility(View.GONE);
              if (listener.owner.downloadInfo.status == 16) {
                  progressTextContent = AppHelpers.formatByteSize(totalBytes);
                  actionTextContent = listener.owner.resources.getString(R.string.fz);
                  UIUtils.setViewBackground((View) listener.owner.actionButton, R.drawable.p);
                  listener.owner.actionButton.setTextColor(listener.owner.resources.getColor(R.color.cu));
              } else if (listener.owner.downloadInfo.status == 8) {
                  if (com.ss.android.common.util.ArticleFilter.isApkInstalled(listener.owner.context, listener.owner.downloadInfo.filePath)) {
                      // Once the APK is installed, the ad's own button text is used when it has
                      // one.
                      if(!AppHelpers.isEmpty(listener.owner.adModel.buttonText)){
                          actionTextContent = listener.owner.adModel.buttonText;
                      }else {
                          actionTextContent = listener.owner.resources.getString(R.string.fw);
                      }
                  } else {
                      actionTextContent = listener.owner.resources.getString(R.string.fq);
                  }
                  listener.owner.actionButton.setTextColor(listener.owner.resources.getColor(R.color.cq));
                  UIUtils.setViewBackground((View) listener.owner.actionButton, R.drawable.n);
                  progressTextContent = AppHelpers.formatByteSize(totalBytes);
              }
              listener.owner.downloadProgress.setVisibility(View.GONE);
          }
          // Uses the event's byte counts rather than the stored info. For example, 5 MB of 20 MB
          // gives 25, and a total of 0 or less shows 0 instead of dividing by zero.
          if (this.totalBytes > 0) {
              int progress = (int) (downloadedBytes * 100 / this.totalBytes);
              listener.owner.downloadProgress.setProgress(progress);
          } else {
              listener.owner.downloadProgress.setProgress(0);
          }
          // Writes the text into whichever container is visible, together with the button label.
          if (listener.owner.progressContainer.getVisibility() == View.VISIBLE) {
              listener.owner.progressText.setText(progressTextContent);
              listener.owner.actionButton.setText(actionTextContent);
          }
          if (listener.owner.descContainer.getVisibility() == View.VISIBLE) {
              listener.owner.descText.setText(progressTextContent);
              listener.owner.actionButton.setText(actionTextContent);
          }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
