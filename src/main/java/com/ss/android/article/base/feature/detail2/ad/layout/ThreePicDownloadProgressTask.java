/*
 * A Runnable that DetailAdThreePicLayout posts from onDownloadProgress to rewrite its title and
 * action button text on the UI thread. The callback's percent value arrives as actionType: 1 shows
 * downloading text and 2 shows paused text, each with the whole percent in the title, and 3 shows
 * final text chosen by the DownloadInfo status. Both views are written on every run, so an
 * unmatched action leaves the button empty.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.util.ArticleFilter;
import com.ss.android.essay.criticism.R;

/**
 * 下载进度更新任务
 *
 */
final class ThreePicDownloadProgressTask implements Runnable {
    private   DetailAdThreePicLayout owner;
    private   int           actionType;
    private   long          downloaded;
    private   long          total;
    private   DownloadInfo  downloadInfo;

    ThreePicDownloadProgressTask(DetailAdThreePicLayout owner, long downloaded, long total,
            int actionType, DownloadInfo info) {
        this.owner = owner;
        this.downloaded = downloaded;
        this.total = total;
        this.actionType = actionType;
        this.downloadInfo = info;
    }

    @Override
    public final void run() {
        String buttonText = "";
        String webTitle = owner.getContext().getString(R.string.dq, 0);
        // Truncated whole percent: 5 of 8 MB gives 62.
        int    percent    = (int)((double) downloaded / (double) total * 100.0);
        if (actionType == 1) {
            buttonText = owner.getContext().getString(2131427490);
            webTitle = owner.getContext().getString(R.string.dq, percent);
        } else if (actionType == 2) {
            buttonText = owner.getContext().getString(R.string.g0);
            webTitle = owner.getContext().getString(R.string.dr, percent);
        } else if (actionType == 3) {
            // Status 16 shows failure text. Status 8 shows open or install text, depending on
            // whether the package is installed, and puts the app name back as the title. Any other
            // status keeps the empty button and the 0 percent title.
            if (downloadInfo.status == 16) {
                buttonText = owner.getContext().getString(R
                        .string.fz);
                webTitle = owner.getContext().getString(R.string.dl);
            } else if (downloadInfo.status == 8) {
                buttonText = ArticleFilter.isAppInstalled(owner.getContext(),
                        owner
                                .packageName) ? owner.getContext().getString(R.string.fw) :
                        owner.getContext().getString(R.string.fq);
                webTitle = owner.defaultTitle;
            }
        }
        owner.titleView.setText(webTitle);
        owner.actionButton.setText(buttonText);
    }
}
