/*
 * Carries one progress callback onto the UI thread and maps its stage code to the progress view.
 * Stage 1 shows downloading and stage 2 shows pausing, both with the byte fraction. Stage 3 shows
 * failure for record status 16, and for status 8 shows open or install depending on whether the
 * layout's package is installed. Any other stage is only logged.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.article.base.feature.detail2.widget.ProgressTextView;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.util.ArticleFilter;

/**
 * Runnable for update downloading progress(speed) info to view.
 */
final class DownloadProgressRunnable implements Runnable {
    private DetailAdGroupPicLayout layout;
    private long curBytes, totalBytes;
    private int downloadStatus;
    private DownloadInfo info;

    /**
     * initialize params.
     * @param layout Layout for group pic.
     * @param curBytes bytes downloaded.
     * @param totalBytes bytes total.
     * @param downloadStatus Status of current download stage.
     * @param info Download info.
     */
    DownloadProgressRunnable(DetailAdGroupPicLayout layout, long curBytes, long totalBytes, int downloadStatus, DownloadInfo info) {
        this.layout = layout;
        this.curBytes = curBytes;
        this.totalBytes = totalBytes;
        this.downloadStatus = downloadStatus;
        this.info = info;
    }

    @Override
    public final void run() {
        // Example: 3,000,000 of 12,000,000 bytes gives 0.25. A zero total gives NaN or infinity,
        // though only stages 1 and 2 use the value.
        final float percent = (float) curBytes / (float) totalBytes;
        if (downloadStatus == 1) {// Downloading
            layout.progressView.setStatus(ProgressTextView.Status.DOWNLOADING);
            layout.progressView.setProgress(percent);
        } else if (downloadStatus == 2) {// Pausing
            layout.progressView.setStatus(ProgressTextView.Status.PAUSING);
            layout.progressView.setProgress(percent);
        } else if (downloadStatus == 3) {
            // info is read only in stage 3. A record status other than 16 or 8 leaves the view
            // unchanged, and unlike onDownloadStatus no install event is tracked here.
            if (info.status == 16) {// Fail
                layout.progressView.setStatus(ProgressTextView.Status.FAILURE);
            } else if (info.status == 8) {// Finish
                if (ArticleFilter.isAppInstalled(this.layout.getContext(), this.layout.packageName)) {
                    layout.progressView.setStatus(ProgressTextView.Status.FINISH_OPEN);
                } else {
                    layout.progressView.setStatus(ProgressTextView.Status.FINISH_INSTALL);
                }
            }
        } else {
            LogUtil.debugWithTag("DetailAdGroupPicLayout", "download short info error!");
        }
    }
}
