/*
 * Carries one download status update, with its total and downloaded byte counts, into a
 * LargeVideoGrayAreaLayout through its listener. It acts only when the info's id matches the
 * listener's downloadId. It then stores the info on the layout, picks the action button label from
 * the status, updates the ad's AdTimeRecord, logs events and sets the progress bar. It touches
 * views, so on Android it has to run on the main thread.
 */
package com.ss.android.article.base.ui;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.adtime.AdTimeRecord;
import com.ss.android.common.download.DownloadHelper;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;

import org.json.JSONObject;

final class DownloadStatusUpdater implements Runnable
{
  private LargeVideoGrayAreaLayout.GrayAreaDownloadListener listener;
  private DownloadInfo downloadInfo;
  private long totalSize;
  private long downloadedSize;
  private int status;
  
  /**
   * Status and byte counts are copied as values, while the DownloadInfo is kept by reference.
   */
  DownloadStatusUpdater(LargeVideoGrayAreaLayout.GrayAreaDownloadListener paramDownloadListener2, DownloadInfo paramDownloadInfo, int paramInt, long paramLong1, long paramLong2)
  {
    this.listener = paramDownloadListener2;
    this.downloadInfo = paramDownloadInfo;
    this.status = paramInt;
    this.totalSize = paramLong1;
    this.downloadedSize = paramLong2;
  }
  
  @Override
  public final void run()
  {
    // Only react to updates for the download this layout is tracking
    if ((this.downloadInfo != null) && (this.downloadInfo.id == this.listener.downloadId))
    {
      LogUtil.debugWithTag("LargeVideoGrayAreaLayout", "mId = " + this.listener.downloadId + " info.id = " + this.downloadInfo.id + " fileName = " + this.downloadInfo.fileName);
      try
      {
        // Stored first because the complete branch reads status and id back from the layout;
        // setDownloading(true) holds for every status, and only the failed-complete branch turns
        // it off.
        this.listener.layout.downloadInfo = this.downloadInfo;
        // A status matched by no branch leaves the label empty, so the button text is cleared.
        String str = "";
        this.listener.layout.setDownloading(true);
        if (this.status == 1)
        {
          LogUtil.debugWithTag("LargeVideoGrayAreaLayout", "mAppAd.mId = " + this.listener.layout.ad.adId + ", status == DownloadNotifier.TYPE_ACTIVE");
          str = this.listener.layout.getResources().getString(R.string.fx);
        }
        else if (this.status == 2)
        {
          LogUtil.debugWithTag("LargeVideoGrayAreaLayout", "mAppAd.mId = " + this.listener.layout.ad.adId + ", status == DownloadNotifier.TYPE_WAITING");
          str = this.listener.layout.getResources().getString(R.string.g0);
          // Folds the time since startTime into spendTime and restarts the clock: spendTime 3000,
          // startTime 10000 and now 12000 give spendTime 5000 and startTime 12000.
          AdTimeRecord localAdTimeRecord2 = android.support.a.a.AppHelpers.getAdTimeRecord(this.listener.layout.ad.adId);
          if (localAdTimeRecord2 != null)
          {
            localAdTimeRecord2.spendTime += System.currentTimeMillis() - localAdTimeRecord2.startTime;
            localAdTimeRecord2.startTime = System.currentTimeMillis();
            android.support.a.a.AppHelpers.putAdTimeRecord(localAdTimeRecord2, false);
          }
        }
        else if (this.status == 3)
        {
          LogUtil.debugWithTag("LargeVideoGrayAreaLayout", "mAppAd.mId = " + this.listener.layout.ad.adId + ", status == DownloadNotifier.TYPE_COMPLETE");
          // Under status 3 the info's own status picks the outcome: 16 is logged as a failure, 8
          // as a success and 32 as an install finish; any other value leaves the label empty.
          if (this.listener.layout.downloadInfo.status == 16)
          {
            AdTimeRecord localAdTimeRecord1 = android.support.a.a.AppHelpers.getAdTimeRecord(this.listener.layout.ad.adId);
            LogUtil.debugWithTag("LargeVideoGrayAreaLayout", "mAppAd.mId = " + this.listener.layout.ad.adId + ", download fail");
            if (localAdTimeRecord1 != null)
            {
              // The total time is the stored spendTime plus the time since the last restart; it
              // goes into the download_failed event together with the reason from DownloadHelper.
              long l = localAdTimeRecord1.spendTime + (System.currentTimeMillis() - localAdTimeRecord1.startTime);
              String str3 = DownloadHelper.getInstance().getFailedReson(this.listener.layout.context, this.listener.layout.downloadInfo.id);
              JSONObject localJSONObject = new JSONObject();
              localJSONObject.put("fail_status", str3);
              LogUtil.debugWithTag("LargeVideoGrayAreaLayout", "mAppAd.mId = " + this.listener.layout.ad.adId + ", download failed, duration = " + l + ", failedReason = " + str3);
              EventLogger.logEvent(this.listener.layout.context, "feed_download_ad", "download_failed", this.listener.layout.ad.adId, l, localJSONObject);
              android.support.a.a.AppHelpers.putAdTimeRecord(localAdTimeRecord1, true);
            }
            str = this.listener.layout.getResources().getString(R.string.fz);
            this.listener.layout.setDownloading(false);
          }
          else if (this.listener.layout.downloadInfo.status == 8)
          {
            // If the package named by the download's fileName is installed, the label is the ad's
            // openButtonText, or a fixed string when that text is empty; otherwise it is a
            // different fixed string.
            str = ArticleFilter.isPackageInstalled(this.listener.layout.context, this.listener.layout.downloadInfo.fileName)
                ? !android.support.a.a.AppHelpers.isEmpty(this.listener.layout.ad.openButtonText) ? this.listener.layout.ad.openButtonText
                : this.listener.layout.getResources().getString(R.string.fw)
                : this.listener.layout.getResources().getString(R.string.fq);
            AdTimeRecord localAdTimeRecord = android.support.a.a.AppHelpers.getAdTimeRecord(this.listener.layout.ad.adId);
            if (localAdTimeRecord != null)
            {
              // The success duration is worked out the same way but only written to the debug log.
              long l = System.currentTimeMillis() - localAdTimeRecord.startTime + localAdTimeRecord.spendTime;
              LogUtil.debugWithTag("LargeVideoGrayAreaLayout", "mAppAd.mId = " + this.listener.layout.ad.adId + ", download success, duration = " + l);
              android.support.a.a.AppHelpers.putAdTimeRecord(localAdTimeRecord, true);
            }
          }
          else if (this.listener.layout.downloadInfo.status == 32)
          {
            str = this.listener.layout.getResources().getString(R.string.fw);
            EventLogger.logEvent(this.listener.layout.context, "feed_download_ad", "install_finish", this.listener.layout.ad.adId, 0L);
          }
        }
        UIUtils.setText(this.listener.layout.actionButton, str);
        // Multiplying by 100 before dividing keeps integer precision: 512 of 2048 bytes gives
        // 51200 / 2048 = 25. A total of 0 or less skips the division and shows 0.
        if (this.totalSize > 0L)
        {
          int i = (int)(100L * this.downloadedSize / this.totalSize);
          this.listener.layout.progressBar.setProgress(i);
        }
        else
        {
          this.listener.layout.progressBar.setProgress(0);
        }
      }
      catch (Exception localException)
      {
        // An exception from any step ends the update at that point and is only printed.
        localException.printStackTrace();
      }
    }
  }
}
