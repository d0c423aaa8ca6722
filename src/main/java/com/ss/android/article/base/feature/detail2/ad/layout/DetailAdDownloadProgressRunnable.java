/*
 * Applies one captured download report to a DetailAdView's progress button when run. The
 * constructor only stores the byte counts, the callback kind and the download record. run computes
 * the fraction done, writes the view's downloadStatus code and sets the button's matching state.
 * For a finished download, the final button state also depends on whether the ad's package is
 * installed on the device, which is checked at run time.
 */
package com.ss.android.article.base.feature.detail2.ad.layout;

import com.ss.android.article.base.feature.detail2.widget.ProgressTextView;
import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.util.ArticleFilter;

/**
 * 下载进度更新任务
 */
final class DetailAdDownloadProgressRunnable implements Runnable {

	/**
	 * Its downloadStatus, progressButton and packageName fields are read or written directly, so
	 * the view must be fully set up before run.
	 */
	private DetailAdView adView;

	private long current;

	private long total;

	private int status;

	private DownloadInfo downloadInfo;

	DetailAdDownloadProgressRunnable(DetailAdView adView, long current, long total,
			int status, DownloadInfo downloadInfo) {
		this.adView = adView;
		this.current = current;
		this.total = total;
		this.status = status;
		this.downloadInfo = downloadInfo;
	}

	@Override
	public final void run() {
		// total of 0 gives NaN or Infinity rather than an exception.
		float progress = (float) current / total;
		// Here status means the callback kind: 1 downloading, 2 paused, 3 ended; it is mapped to
		// the page's download codes 2, 4, or 8/16/32.
		if (status == 1) {
			adView.downloadStatus = 2;
			adView.progressButton
					.setStatus(ProgressTextView.Status.DOWNLOADING);
			// Example: current 300 and total 1200 give a progress of 0.25.
			adView.progressButton.setProgress(progress);
		} else if (status == 2) {
			adView.downloadStatus = 4;
			adView.progressButton.setStatus(ProgressTextView.Status.PAUSING);
			adView.progressButton.setProgress(progress);
		} else if (status == 3) {
			// When the callback ends, the result comes from downloadInfo.status, which is read
			// without a null check; 8 and 16 are the only values handled.
			if (downloadInfo.status == 16) {
				adView.downloadStatus = 16;
				adView.progressButton.setStatus(ProgressTextView.Status.FAILURE);
			} else if (downloadInfo.status == 8) {
				// 下载完成
				if (ArticleFilter
						.isAppInstalled(adView.getContext(), adView.packageName)) {
					adView.downloadStatus = 32;
					adView.progressButton
							.setStatus(ProgressTextView.Status.FINISH_OPEN);
				} else {
					adView.progressButton
							.setStatus(ProgressTextView.Status.FINISH_INSTALL);
					adView.downloadStatus = 8;
				}
			}
		}
	}
}
