package com.ss.android.article.base.feature.detail2.ad.layout;

import com.ss.android.common.download.DownloadInfo;

/**
 * Status events carry the whole DownloadInfo; progress events also pass a separate status code
 * plus byte counts, which the receiver reads on its own.
 */
public interface DownloadStatusListener {

	/**
	 * 下载状态回调
	 * 
	 * @param info 下载数据
	 */
	public void onDownloadStatus(DownloadInfo info);

	/**
	 * 下载进度回调
	 * 
	 * @param info 下载数据
	 * @param status 下载状态
	 * @param total 总长度
	 * @param current 当前下载量
	 */
	public void onDownloadProgress(DownloadInfo info, int status, long total,
			long current);

}
