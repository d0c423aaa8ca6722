/*
 * Runnable that applies one download-progress update for an ad to the button layout of the
 * listener it was built with. It does nothing unless the download's id equals that listener's
 * progress value. It records the download on the owning layout and picks the button text from the
 * status code, and for status 3 also from the download's own status field. It also updates the
 * stored ad timing record and logs ad events, then sets the status text and progress bar. Every
 * value comes from the constructor, so one runnable reflects a single snapshot of status and byte
 * counts.
 */
package com.ss.android.article.base.ui;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.adtime.AdTimeRecord;
import com.ss.android.common.ad.AdEventLogger;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;

import org.json.JSONObject;

final class AdDownloadStatusRunnable implements Runnable {
    private AdButtonLayout.DownloadProgressListener adHolder;
    private DownloadInfo downloadInfo;
    private int status;
    private long totalBytes;
    private long downloadedBytes;

    AdDownloadStatusRunnable(AdButtonLayout.DownloadProgressListener adHolder,
                             DownloadInfo info, int status,
                             long totalBytes, long downloadedBytes) {
        this.adHolder = adHolder;
        downloadInfo = info;
        this.status = status;
        this.totalBytes = totalBytes;
        this.downloadedBytes = downloadedBytes;
    }

    @Override
    public final void run() {
        // A null download, or one whose id differs from adHolder.progress, returns at once, so
        // updates for other downloads never touch this layout.
        if (downloadInfo != null && downloadInfo.id == this.adHolder.progress) {
            LogUtil.debugWithTag("AdButtonLayout", "mId = " + this.adHolder.progress + " info.id = " + downloadInfo.id + " fileName = " + downloadInfo.fileName);
            try {
                String from = "feed_download_ad";
                // Feed-style layouts use mode 2 and the feed_download_ad source; other layouts use
                // mode 1 and detail_download_ad, and both values feed the event logs below.
                this.adHolder.owner.mode = 2;
                if (!this.adHolder.owner.isFeedStyle()) {
                    from = "detail_download_ad";
                    this.adHolder.owner.mode = 1;
                }
                // Stored before the status checks because the status 3 branch reads the download's
                // status and id through the owner rather than through this runnable's field.
                this.adHolder.owner.downloadInfo = downloadInfo;
                String adBtnText = "";
                // Shown by default; only the download-fail branch hides it again.
                this.adHolder.owner.setProgressVisible(true);
                if (status == 1) {
                    LogUtil.debugWithTag("AdButtonLayout", "mAppAd.mId = " + this.adHolder.owner.adItem.adId + ", status == DownloadNotifier.TYPE_ACTIVE");
                    adBtnText = this.adHolder.owner.getResources().getString(R.string.fx);
                } else if (status == 2) {
                    LogUtil.debugWithTag("AdButtonLayout", "mAppAd.mId = " + this.adHolder.owner.adItem.adId + ", status == DownloadNotifier.TYPE_WAITING");
                    adBtnText = this.adHolder.owner.getResources().getString(R.string.g0);
                    // While waiting, the time since startTime is added to spendTime and startTime
                    // restarts. For example, startTime 1000, spendTime 500 and now 4000 give
                    // spendTime 3500 and startTime 4000. The record is stored with false, unlike
                    // the true used when the download fails or succeeds.
                    AdTimeRecord record = android.support.a.a.AppHelpers.getAdTimeRecord(this.adHolder.owner.adItem.adId);
                    if (record != null) {
                        record.spendTime += System.currentTimeMillis() - record.startTime;
                        record.startTime = System.currentTimeMillis();
                        android.support.a.a.AppHelpers.putAdTimeRecord(record, false);
                    }
                } else if (status == 3) {
                    LogUtil.debugWithTag("AdButtonLayout", "mAppAd.mId = " + this.adHolder.owner.adItem.adId + ", status == DownloadNotifier.TYPE_COMPLETE");
                    if (this.adHolder.owner.downloadInfo.status == 16) {
                        AdTimeRecord record = android.support.a.a.AppHelpers.getAdTimeRecord(this.adHolder.owner.adItem.adId);
                        LogUtil.debugWithTag("AdButtonLayout", "mAppAd.mId = " + this.adHolder.owner.adItem.adId + ", download fail");
                        if (record != null) {
                            // Duration is the open interval plus the time already added to
                            // spendTime, e.g. now 9000, startTime 7000 and spendTime 3500 give
                            // 5500 ms in the download_failed event.
                            long duration = System.currentTimeMillis() - record.startTime;
                            duration += record.spendTime;
                            String failReason = DownloadManager.getInstance().getFailedReson(this.adHolder.owner.context, this.adHolder.owner.downloadInfo.id);
                            JSONObject extras = new JSONObject();
                            extras.put("fail_status", failReason);
                            extras.put("log_extra", this.adHolder.owner.adItem.logExtra);
                            LogUtil.debugWithTag("AdButtonLayout", "mAppAd.mId = " + this.adHolder.owner.adItem.adId + ", download failed, duration = " + duration + ", failedReason = " + failReason);
                            AdEventLogger.logAdEvent(this.adHolder.owner.context, from, "download_failed", this.adHolder.owner.adItem.adId, duration, extras, 2);
                            android.support.a.a.AppHelpers.putAdTimeRecord(record, true);
                        }
                        adBtnText = this.adHolder.owner.getResources().getString(R.string.fz);
                        this.adHolder.owner.setProgressVisible(false);
                    } else if (this.adHolder.owner.downloadInfo.status == 8) {
                        // An installed package shows the ad's own open-button text when it is
                        // non-empty, else the fw string; a package that is not installed shows fq.
                        if (ArticleFilter.isApkInstalled(this.adHolder.owner.context, this.adHolder.owner.downloadInfo.fileName)) {
                            if (!android.support.a.a.AppHelpers.isEmpty(this.adHolder.owner.adItem.openButtonText)) {
                                adBtnText = this.adHolder.owner.adItem.openButtonText;
                            } else {
                                adBtnText = this.adHolder.owner.getResources().getString(R.string.fw);
                            }
                        } else {
                            adBtnText = this.adHolder.owner.getResources().getString(R.string.fq);
                        }
                        AdTimeRecord record = android.support.a.a.AppHelpers.getAdTimeRecord(this.adHolder.owner.adItem.adId);
                        if (record != null) {
                            long duration = System.currentTimeMillis() - record.startTime;
                            duration += record.spendTime;
                            LogUtil.debugWithTag("AdButtonLayout", "mAppAd.mId = " + this.adHolder.owner.adItem.adId + ", download success, duration = " + duration);
                            android.support.a.a.AppHelpers.putAdTimeRecord(record, true);
                        }
                    } else if (this.adHolder.owner.downloadInfo.status == 32) {
                        adBtnText = this.adHolder.owner.getResources().getString(R.string.fw);
                        AdEventLogger.logAdEvent(this.adHolder.owner.context, from, "install_finish", this.adHolder.owner.adItem.adId, 0, this.adHolder.owner.adItem.logExtra, this.adHolder.owner.mode);
                    }
                }
                // Runs for every status, so an unmatched status or download status sets an empty
                // text.
                UIUtils.setText(this.adHolder.owner.statusText, adBtnText);
                // The percent is computed in long arithmetic before the cast, e.g. 512 of 2048
                // bytes gives 25; a total of zero or less shows 0 instead of dividing.
                if (totalBytes > 0) {
                    int percent = (int) (downloadedBytes * 100 / totalBytes);
                    this.adHolder.owner.progressBar.setProgress(percent);
                } else {
                    this.adHolder.owner.progressBar.setProgress(0);
                }
            } catch (Exception e) {
                // Any exception, such as a JSON or resource failure, skips the remaining steps,
                // including the text and progress updates.
                e.printStackTrace();
            }
        }
    }
}
