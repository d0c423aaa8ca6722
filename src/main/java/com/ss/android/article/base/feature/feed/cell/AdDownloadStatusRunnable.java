/*
 * Carries one download status snapshot (status code, total bytes and progressed bytes) and, when
 * run, applies it to the owning cell of a DownloadStatusListener. It picks the action label,
 * background and text color, and updates the progress bar. For waiting or finished downloads it
 * also updates the ad's stored time record and logs a success or failure ad event. The listener's
 * downloadId decides whether the snapshot still belongs to that cell.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.adtime.AdTimeRecord;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.essay.criticism.R;

import org.json.JSONObject;

final class AdDownloadStatusRunnable implements Runnable
{
    private AppAdViewHolder.DownloadStatusListener holder;
    private DownloadInfo info;
    private int status;
    private long total;
    private long progress;

    /**
     * The argument order is total then progress, the reverse of FeedAdDownloadStatusRunnable's
     * constructor; swapping them inverts the percentage.
     */
    AdDownloadStatusRunnable(AppAdViewHolder.DownloadStatusListener holder, DownloadInfo info, int status, long total, long progress) {
        this.holder = holder;
        this.info = info;
        this.status = status;
        this.total = total;
        this.progress = progress;
    }

    @Override
    public final void run()
    {
        // Drops the snapshot when info is null or belongs to another download than the one the
        // listener tracks, so it cannot overwrite a different download's display.
        if ((info == null) || (info.id != holder.downloadId))
            return;
        LogUtil.debugWithTag("AppAdViewHolder", "mId = " + holder.downloadId + " info.id = " + info.id + " fileName = " + info.fileName);
        try {
            // Stored before branching because the status 3 branch reads status and id back from
            // owner.downloadInfo.
            holder.owner.downloadInfo = info;
            String actionStr = "";
            // Both views are shown up front. The complete branch hides the progress bar again, and
            // because actionLayout is made visible here the label check at the end passes.
            holder.owner.progressBar.setVisibility(View.VISIBLE);
            holder.owner.actionLayout.setVisibility(View.VISIBLE);
            AdTimeRecord record;
            if (status == 1)
            {
                LogUtil.debugWithTag("AppAdViewHolder", "mAppAd.mId = " + holder.owner.adInfo.adId + ", status == DownloadNotifier.TYPE_ACTIVE");
                actionStr = holder.owner.resources.getString(R.string.fx);
                com.bytedance.common.utility.UIUtils.setBackgroundRes(holder.owner.actionLayout, R.color.se);
                holder.owner.setActionTextColor(R.color.ce);
            }
            else if (status == 2)
            {
                LogUtil.debugWithTag("AppAdViewHolder", "mAppAd.mId = " + holder.owner.adInfo.adId + ", status == DownloadNotifier.TYPE_WAITING");
                actionStr = holder.owner.resources.getString(R.string.g0);
                com.bytedance.common.utility.UIUtils.setBackgroundRes(holder.owner.actionLayout, R.color.se);
                holder.owner.setActionTextColor(R.color.ce);
                // While waiting, the time since startTime is added to spendTime and startTime
                // restarts now. Example: startTime 1000, spendTime 500 and now 4000 give spendTime
                // 3500 and startTime 4000.
                record = android.support.a.a.AppHelpers.getAdTimeRecord(holder.owner.adInfo.adId);
                if (record != null)
                {
                    record.spendTime += System.currentTimeMillis() - record.startTime;
                    record.startTime = System.currentTimeMillis();
                    android.support.a.a.AppHelpers.putAdTimeRecord(record, false);
                }
            } else if (status == 3) {
                LogUtil.debugWithTag("AppAdViewHolder", "mAppAd.mId = " + holder.owner.adInfo.adId + ", status == DownloadNotifier.TYPE_COMPLETE");
                holder.owner.progressBar.setVisibility(View.GONE);
                // Status 16 takes the path logged as download fail and 8 the path logged as
                // success; any other value leaves actionStr empty.
                if (holder.owner.downloadInfo.status == 16) {
                    record = android.support.a.a.AppHelpers.getAdTimeRecord(holder.owner.adInfo.adId);
                    LogUtil.debugWithTag("AppAdViewHolder", "mAppAd.mId = " + holder.owner.adInfo.adId + ", download fail");
                    if (record != null) {
                        // Duration is the time since the last restart plus the accumulated
                        // spendTime. Example: now 9000, startTime 4000 and spendTime 3500 give
                        // 8500.
                        long duration = System.currentTimeMillis() - record.startTime + record.spendTime;
                        String failedReason = holder.owner.getFailedReason(holder.owner.downloadInfo.id);
                        JSONObject extra = new JSONObject();
                        // JSONObject.put can throw JSONException; the outer catch then skips the
                        // rest of the update, including progress and label.
                        extra.put("fail_status", failedReason);
                        extra.put("duration", duration);
                        extra.put("log_extra", holder.owner.adInfo.logExtra);
                        LogUtil.debugWithTag("AppAdViewHolder", "mAppAd.mId = " + holder.owner.adInfo.adId + ", download fail, duration = " + duration + ", failedReason = " + failedReason);
                        com.ss.android.common.ad.AdEventLogger.logAdEvent(holder.owner.context, "feed_download_ad", "download_fail", holder.owner.adInfo.adId, duration, extra, 2);
                        android.support.a.a.AppHelpers.putAdTimeRecord(record, true);
                    }
                    actionStr = holder.owner.resources.getString(R.string.fz);
                    com.bytedance.common.utility.UIUtils.setBackgroundRes(holder.owner.actionLayout, R.drawable.p);
                    holder.owner.setActionTextColor(R.color.cu);
                } else if (holder.owner.downloadInfo.status == 8) {
                    // Uses a fixed string when ArticleFilter reports the file as not openable,
                    // otherwise the ad's buttonText if non-empty, otherwise a default string.
                    if (!com.ss.android.common.util.ArticleFilter.isOpenable(holder.owner.context, holder.owner.downloadInfo.fileName))
                    {
                        actionStr = holder.owner.resources.getString(R.string.fq);
                    }
                    else if (!android.support.a.a.AppHelpers.isEmpty(holder.owner.adInfo.buttonText))
                        actionStr = holder.owner.adInfo.buttonText;
                    else {
                        actionStr = holder.owner.resources.getString(R.string.fw);
                    }

                    holder.owner.setActionTextColor(R.color.cq);
                    com.bytedance.common.utility.UIUtils.setBackgroundRes(holder.owner.actionLayout, R.drawable.n);
                    record = android.support.a.a.AppHelpers.getAdTimeRecord(holder.owner.adInfo.adId);
                    if (record != null) {
                        long duration = System.currentTimeMillis() - record.startTime + record.spendTime;
                        LogUtil.debugWithTag("AppAdViewHolder", "mAppAd.mId = " + holder.owner.adInfo.adId + ", download success, duration = " + duration);
                        com.ss.android.common.ad.AdEventLogger.logAdEvent(holder.owner.context, "feed_download_ad", "download_success", holder.owner.adInfo.adId, duration, holder.owner.adInfo.logExtra, 2);
                        android.support.a.a.AppHelpers.putAdTimeRecord(record, true);
                    }
                }
                holder.owner.progressBar.setVisibility(View.GONE);
            }

            if (total > 0L)
            {
                // Integer division gives a whole percent, e.g. 512 of 2048 bytes gives 25. A total
                // of zero or less sets 0 and avoids dividing by zero.
                int percent = (int)(progress * 100L / total);
                holder.owner.progressBar.setProgress(percent);
            } else {
                holder.owner.progressBar.setProgress(0);
            }
            if (holder.owner.actionLayout.getVisibility() == View.VISIBLE)
                holder.owner.actionText.setText(actionStr);
        }
        catch (Exception exception) {
            // A failure only prints the stack trace, so views may be left partly updated.
            exception.printStackTrace();
        }
    }
}
