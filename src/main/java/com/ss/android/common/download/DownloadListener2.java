package com.ss.android.common.download;

/**
 * Told of the progress and status changes of one download (registered per download id through
 * DownloadManager.registerDownloadListener).
 */
public interface DownloadListener2 {
    /** A status change or progress: status is a DownloadManager.STATUS_* value, extra the speed. */
    void onDownloadEvent(DownloadInfo info, int status, long totalBytes, long currentBytes, long extra);

    /** The percent done. */
    default void onProgress(long percent) {
    }

    /** The id of the download this listener was registered for. */
    default void setDownloadId(long id) {
    }
}
