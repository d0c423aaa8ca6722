/*
 * Declares the download manager that callers work through: adding a task by URL with headers and
 * flags, which returns a long id; reading a task's extra text, failure reason and info; handling
 * installs and status clicks; and registering listeners. Several later calls take a long download
 * id, the same type that addDownloadTask returns.
 */
package com.ss.android.common.download;

import android.content.Context;

import java.util.Map;

/**
 * What the download manager does: add a task, report on it, and tell listeners.
 */
public interface IDownloadAdapter {
    long addDownloadTask(String url, String name, boolean isApk, Context context, String mimeType,
                         Map<String, String> headers, boolean showToast, boolean restrictNetwork, boolean silent);

    String getDownloadExtra(Context context, long downloadId);

    String getFailedReson(Context context, long downloadId);

    void handleAppInstalled(Context context, String packageName);

    void handleStatusClick(Context context, int status, long downloadId, String extra);

    boolean isDownloadSuccessAndFileNotExist(Context context, DownloadInfo downloadInfo);

    DownloadInfo queryDownloadInfo(Context context, String url);

    /**
     * A DownloadListener2 registered here receives onDownloadEvent and setDownloadId, which a
     * DownloadStatusListener maps to onProgress and onIdle.
     */
    void registerDownloadListener(Context context, Long downloadId, DownloadListener2 listener, String extraInfo,
                                  int extraIndex, String extraSuffix);

    void unregisterDownloadListener(Context context, Long downloadId, DownloadListener2 listener);
}
