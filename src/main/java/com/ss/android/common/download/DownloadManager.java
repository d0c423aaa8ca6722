/*
 * Process-wide singleton that passes each download call unchanged to an IDownloadAdapter, which is
 * a DownloadAdapter unless setAdapter swaps it. It also defines the status codes that
 * DownloadInfo.status takes.
 */
package com.ss.android.common.download;

import android.content.Context;

import com.ss.android.download.DownloadAdapter;

import java.util.Map;

/**
 * The app's download manager: every call goes to the download adapter, which downloads through
 * the app's HTTP layer.
 */
public final class DownloadManager {
    /**
     * The codes are distinct powers of two, so they can be combined as a bit mask; for example, 2
     * | 4 = 6 covers running or paused.
     */
    public static final int STATUS_PENDING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    private static final DownloadManager INSTANCE = new DownloadManager();

    /**
     * Each delegating method reads this field at call time, so swapping the adapter affects only
     * later calls.
     */
    private IDownloadAdapter adapter = new DownloadAdapter();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public void setAdapter(IDownloadAdapter adapter) {
        // A null argument is ignored, so this field, which starts non-null, never becomes null.
        if (adapter != null) {
            this.adapter = adapter;
        }
    }

    /** Downloads show their progress in the app's views. */
    public boolean isDownloadProgressEnabled() {
        return true;
    }

    public long addDownloadTask(String url, String name, boolean isApk, Context context, String mimeType,
                                Map<String, String> headers, boolean showToast, boolean restrictNetwork,
                                boolean silent) {
        // Returns whatever id the adapter assigns to the new task.
        return adapter.addDownloadTask(url, name, isApk, context, mimeType, headers, showToast, restrictNetwork, silent);
    }

    public String getDownloadExtra(Context context, long downloadId) {
        return adapter.getDownloadExtra(context, downloadId);
    }

    public String getFailedReson(Context context, long downloadId) {
        return adapter.getFailedReson(context, downloadId);
    }

    public void handleAppInstalled(Context context, String packageName) {
        adapter.handleAppInstalled(context, packageName);
    }

    public void handleStatusClick(Context context, int status, long downloadId, String extra) {
        adapter.handleStatusClick(context, status, downloadId, extra);
    }

    public boolean isDownloadSuccessAndFileNotExist(Context context, DownloadInfo info) {
        return adapter.isDownloadSuccessAndFileNotExist(context, info);
    }

    public DownloadInfo queryDownloadInfo(Context context, String url) {
        return adapter.queryDownloadInfo(context, url);
    }

    public void registerDownloadListener(Context context, long downloadId, DownloadListener2 listener,
                                         String extraInfo, int extraIndex, String extraSuffix) {
        // extraInfo, extraIndex and extraSuffix reach the adapter untouched. This class keeps no
        // listener list of its own, so unregistering has to reach the same adapter that registered
        // the listener.
        adapter.registerDownloadListener(context, downloadId, listener, extraInfo, extraIndex, extraSuffix);
    }

    public void unregisterDownloadListener(Context context, long downloadId, DownloadListener2 listener) {
        adapter.unregisterDownloadListener(context, downloadId, listener);
    }
}
