/*
 * Applies one download status snapshot to the owning cell of a DownloadProgressListener. It fills
 * three strings (a byte count text, a progress label and the download button label), styles the
 * download icon and info color, and updates the progress bar. For waiting or finished downloads it
 * also updates the stored ad time record and logs success or failure events. When updateAdStyle()
 * returns true, the progress container and extra subtitle are hidden and percentages go to
 * extraTitle. Otherwise the texts go to the progress container, or after completion to the extra
 * subtitle. The snapshot is ignored unless its id matches the listener's downloadId.
 */
package com.ss.android.article.base.feature.feed.cell;

import android.view.View;

import com.bytedance.common.utility.LogUtil;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.adtime.AdTimeRecord;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;

import org.json.JSONObject;

final class FeedAdDownloadStatusRunnable
        implements Runnable
{
    private DownloadAdFeedCell.DownloadProgressListener holder;
    private DownloadInfo info;
    private int status;
    private long progress;
    private long total;

    /**
     * The argument order is progress then total, the reverse of AdDownloadStatusRunnable's
     * constructor.
     */
    FeedAdDownloadStatusRunnable(DownloadAdFeedCell.DownloadProgressListener holder, DownloadInfo info, int status, long progress, long total)
    {
        this.holder = holder;
        this.info = info;
        this.status = status;
        this.progress = progress;
        this.total = total;
    }

    @Override
    public final void run()
    {
        // Ignores the snapshot when info is null or belongs to another download than the one the
        // listener tracks.
        if ((info == null) || (info.id != holder.downloadId))
            return;
        LogUtil.debugWithTag("AppAdViewHolder", "mId = " + holder.downloadId + " info.id = " + info.id + " fileName = " + info.fileName);
        try {
            // Stored first because the status 3 branch reads status and id from
            // owner.downloadInfo.
            holder.owner.downloadInfo = info;
            String downloadText = "";
            String progressSubText = "";
            String progressText = "";
            // These visibilities drive the final text routing. When updateAdStyle() is false, the
            // progress container starts visible and the extra subtitle hidden, unless the complete
            // branch swaps them.
            holder.owner.downloadProgress.setVisibility(holder.owner.updateAdStyle() ? View.GONE : View.VISIBLE);
            holder.owner.progressContainer.setVisibility(holder.owner.updateAdStyle() ? View.GONE : View.VISIBLE);
            holder.owner.extraSubtitle.setVisibility(View.GONE);
            if (status == 1) {
                LogUtil.debugWithTag("AppAdViewHolder", "mAppAd.mId = " + holder.owner.adModel.adId + ", status == DownloadNotifier.TYPE_ACTIVE");
                // Builds a done/total byte text and a whole percent that is 0 when total is not
                // positive, e.g. 300 of 1200 bytes gives 25.
                progressSubText = android.support.a.a.AppHelpers.formatByteSize(progress) + "/" + android.support.a.a.AppHelpers.formatByteSize(total);
                int percent = total > 0L ? (int)(progress * 100L / total) : 0;
                progressText = holder.owner.resources.getString(R.string.ft);
                if (holder.owner.updateAdStyle())
                    holder.owner.extraTitle.setText(holder.owner.resources.getString(R.string.fu) + String.valueOf(percent) + "%");
                downloadText = holder.owner.resources.getString(R.string.fx);
                UIUtils.setBackgroundRes(holder.owner.downloadIcon, R.color.se);
                holder.owner.updateInfoColor(R.color.ce);
            } else if (status == 2) {
                LogUtil.debugWithTag("AppAdViewHolder", "mAppAd.mId = " + holder.owner.adModel.adId + ", status == DownloadNotifier.TYPE_WAITING");
                progressSubText = android.support.a.a.AppHelpers.formatByteSize(progress) + "/" + android.support.a.a.AppHelpers.formatByteSize(total);
                int percent = total > 0L ? (int)(progress * 100L / total) : 0;
                progressText = holder.owner.resources.getString(R.string.fx);
                downloadText = holder.owner.resources.getString(R.string.g0);
                if (holder.owner.updateAdStyle())
                    holder.owner.extraTitle.setText(holder.owner.resources.getString(R.string.fy) + String.valueOf(percent) + "%");
                UIUtils.setBackgroundRes(holder.owner.downloadIcon, R.color.se);
                holder.owner.updateInfoColor(R.color.ce);
                // Adds the time since startTime to spendTime and restarts the clock. A later
                // success or failure duration therefore counts the accumulated time plus the time
                // after this point.
                AdTimeRecord record = android.support.a.a.AppHelpers.getAdTimeRecord(holder.owner.adModel.adId);
                if (record != null) {
                    record.spendTime += System.currentTimeMillis() - record.startTime;
                    record.startTime = System.currentTimeMillis();
                    android.support.a.a.AppHelpers.putAdTimeRecord(record, false);
                }
            } else if (status == 3) {
                LogUtil.debugWithTag("AppAdViewHolder", "mAppAd.mId = " + holder.owner.adModel.adId + ", status == DownloadNotifier.TYPE_COMPLETE");
                // On completion in the default style, the extra subtitle replaces the progress
                // container, so the final texts land in extraSubtitle.
                holder.owner.extraSubtitle.setVisibility(holder.owner.updateAdStyle() ? View.GONE : View.VISIBLE);
                holder.owner.progressContainer.setVisibility(View.GONE);
                holder.owner.downloadProgress.setVisibility(View.GONE);
                // Status 16 takes the path logged as download fail and 8 the path logged as
                // success; any other value leaves all three strings empty.
                if (holder.owner.downloadInfo.status == 16) {
                    AdTimeRecord record = android.support.a.a.AppHelpers.getAdTimeRecord(holder.owner.adModel.adId);
                    LogUtil.debugWithTag("AppAdViewHolder", "mAppAd.mId = " + holder.owner.adModel.adId + ", download fail");
                    if (record != null) {
                        // Duration is the time since the last restart plus spendTime. Example: now
                        // 10000, startTime 6000 and spendTime 2500 give 6500.
                        long duration = System.currentTimeMillis() - record.startTime + record.spendTime;
                        String failedReason = holder.owner.getFailedReason(holder.owner.downloadInfo.id);
                        JSONObject extra = new JSONObject();
                        // JSONObject.put may throw JSONException, in which case the catch below
                        // skips every later view update.
                        extra.put("fail_status", failedReason);
                        extra.put("duration", duration);
                        extra.put("log_extra", holder.owner.adModel.logExtra);
                        LogUtil.debugWithTag("AppAdViewHolder", "mAppAd.mId = " + holder.owner.adModel.adId + ", download fail, duration = " + duration + ", failedReason = " + failedReason);
                        com.ss.android.common.ad.AdEventLogger.logAdEvent(holder.owner.context, "feed_download_ad", "download_fail", holder.owner.adModel.adId, duration, extra, 2);
                        android.support.a.a.AppHelpers.putAdTimeRecord(record, true);
                    }
                    // After completion only the total size is shown, not a done/total pair.
                    progressSubText = android.support.a.a.AppHelpers.formatByteSize(total);
                    progressText = holder.owner.resources.getString(R.string.fv);
                    downloadText = holder.owner.resources.getString(R.string.fz);
                    if (holder.owner.updateAdStyle())
                        UIUtils.setBackgroundRes(holder.owner.downloadIcon, R.color.se);
                    else
                        UIUtils.setBackgroundRes(holder.owner.downloadIcon, R.drawable.p);
                    holder.owner.updateInfoColor(R.color.cu);
                    holder.owner.updateBottomRowStyle();
                } else if (holder.owner.downloadInfo.status == 8) {
                    // The button label is a fixed string when the file is not openable, else the
                    // ad's buttonText if non-empty, else a default string.
                    if (ArticleFilter.isOpenable(holder.owner.context, holder.owner.downloadInfo.fileName)) {
                        if (!android.support.a.a.AppHelpers.isEmpty(holder.owner.adModel.buttonText))
                            downloadText = holder.owner.adModel.buttonText;
                        else {
                            downloadText = holder.owner.resources.getString(R.string.fw);
                        }
                    } else {
                        downloadText = holder.owner.resources.getString(R.string.fq);
                    }
                    holder.owner.updateInfoColor(R.color.cq);
                    if (holder.owner.updateAdStyle())
                        UIUtils.setBackgroundRes(holder.owner.downloadIcon, R.color.se);
                    else {
                        UIUtils.setBackgroundRes(holder.owner.downloadIcon, R.drawable.n);
                    }
                    progressSubText = android.support.a.a.AppHelpers.formatByteSize(total);
                    progressText = holder.owner.resources.getString(R.string.fr);
                    AdTimeRecord record = android.support.a.a.AppHelpers.getAdTimeRecord(holder.owner.adModel.adId);
                    if (record != null) {
                        long duration = System.currentTimeMillis() - record.startTime + record.spendTime;
                        LogUtil.debugWithTag("AppAdViewHolder", "mAppAd.mId = " + holder.owner.adModel.adId + ", download success, duration = " + duration);
                        com.ss.android.common.ad.AdEventLogger.logAdEvent(holder.owner.context, "feed_download_ad", "download_success", holder.owner.adModel.adId, duration, holder.owner.adModel.logExtra, 2);
                        android.support.a.a.AppHelpers.putAdTimeRecord(record, true);
                    }
                    holder.owner.updateBottomRowStyle();
                }
                holder.owner.downloadProgress.setVisibility(View.GONE);
            }

            // Integer percentage for the bar, guarded against a zero or negative total.
            if (total > 0L) {
                int percent = (int)(progress * 100L / total);
                holder.owner.downloadProgress.setProgress(percent);
            } else {
                holder.owner.downloadProgress.setProgress(0);
            }
            // In the updated style the button label is written directly and both text areas are
            // hidden again, so neither check below passes.
            if (holder.owner.updateAdStyle()) {
                holder.owner.downloadText.setText(downloadText);
                UIUtils.setVisibility(holder.owner.progressContainer, View.GONE);
                UIUtils.setVisibility(holder.owner.extraSubtitle, View.GONE);
            }
            // In the default style exactly one of these two blocks runs. The complete branch hides
            // the container and shows the subtitle, and every other path leaves the reverse.
            if (holder.owner.progressContainer.getVisibility() == View.VISIBLE) {
                holder.owner.progressTitle.setText(progressSubText);
                holder.owner.progressSubtitle.setText(progressText);
                holder.owner.downloadText.setText(downloadText);
            }
            if (holder.owner.extraSubtitle.getVisibility() == View.VISIBLE) {
                // Joins the byte text and the progress label with two spaces.
                holder.owner.extraSubtitle.setText(progressSubText + "  " + progressText);
                holder.owner.downloadText.setText(downloadText);
            }
        }
        catch (Exception exception) {
            // An exception only prints its stack trace, leaving views as far as they were updated.
            exception.printStackTrace();
        }
    }
}
