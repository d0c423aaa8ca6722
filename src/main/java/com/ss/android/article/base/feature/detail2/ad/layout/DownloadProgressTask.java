/*
 * A Runnable that DetailAdLargePicLayout posts from onDownloadProgress to update its progress
 * button on the UI thread. The value that arrives there as percent is stored as actionType and
 * selects the update: 1 shows downloading progress, 2 shows paused progress, and 3 shows a final
 * state taken from the DownloadInfo status. Any other value is only logged.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.detail2.widget.ProgressTextView;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.util.ArticleFilter;

/**
 * 下载进度更新任务
 *
 */
final class DownloadProgressTask implements Runnable {
    private DetailAdLargePicLayout owner;
    private int           actionType;
    private long          downloaded;
    private long          total;
    private DownloadInfo  downloadInfo;

    DownloadProgressTask(DetailAdLargePicLayout owner, long downloaded, long total,
            int actionType, DownloadInfo info) {
        this.owner = owner;
        this.downloaded = downloaded;
        this.total = total;
        this.actionType = actionType;
        this.downloadInfo = info;
    }

    @Override
    public final void run() {
        // Fraction passed to setProgress, for example 3 MB of 12 MB gives 0.25; it is computed
        // even when the action does not use it.
        float percent = (float) downloaded / (float) total;
        if (actionType == 1) {
            owner.progressButton.setStatus(ProgressTextView.Status.DOWNLOADING);
            owner.progressButton.setProgress(percent);
        } else if (actionType == 2) {
            owner.progressButton.setStatus(ProgressTextView.Status.PAUSING);
            owner.progressButton.setProgress(percent);
        } else if (actionType == 3) {
            // For action 3 the DownloadInfo must be non-null. Status 16 shows failure, 8 shows
            // open or install depending on whether the package is installed, and any other status
            // leaves the button unchanged.
            if (downloadInfo.status == 16) {
                owner.progressButton.setStatus(ProgressTextView.Status.FAILURE);
            } else if (downloadInfo.status == 8) {
                if (ArticleFilter.isAppInstalled(owner.getContext(), owner.packageName)) {
                    owner.progressButton.setStatus(ProgressTextView.Status.FINISH_OPEN);
                } else {
                    owner.progressButton.setStatus(ProgressTextView.Status.FINISH_INSTALL);
                }
            }
        } else {
            LogUtil.debugWithTag("DetailAdLargePicLayout", "download short info error!");
        }
    }
}
