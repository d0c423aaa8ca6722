package com.ss.android.common.download;

/**
 * A download listener told by other names: onIdle for the id it is registered for, onProgress for
 * every event.
 */
public interface DownloadStatusListener extends DownloadListener2 {
    void onIdle(long id);

    void onProgress(DownloadInfo info, int status, long totalBytes, long currentBytes, long extra);

    /**
     * The event comes in through onProgress, so an implementer writes only onProgress.
     */
    @Override
    default void onDownloadEvent(DownloadInfo info, int status, long totalBytes, long currentBytes, long extra) {
        onProgress(info, status, totalBytes, currentBytes, extra);
    }

    /**
     * onIdle gets the id the listener was registered for.
     */
    @Override
    default void setDownloadId(long id) {
        onIdle(id);
    }
}
