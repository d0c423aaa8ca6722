/*
 * Process-wide cache keyed by download id: notifyListeners records the latest DownloadInfo and
 * passes it to the listeners registered for that id, and cancelNotification removes the id's
 * system notification.
 */
package com.ss.android.download;

import android.app.NotificationManager;
import android.content.Context;

import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadListener2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Per download id: the listeners (held weakly), the last info and the extra the ad registered.
 * Used on the main thread.
 */
public final class DownloadCache {
    private static DownloadCache instance;

    public final Map<Long, WeakHashMap<DownloadListener2, Boolean>> listeners =
            new HashMap<Long, WeakHashMap<DownloadListener2, Boolean>>();
    public final Map<Long, DownloadInfo> infos = new HashMap<Long, DownloadInfo>();
    public final Map<Long, String> extras = new HashMap<Long, String>();

    private DownloadCache() {
    }

    public static synchronized DownloadCache getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadCache();
        }
        return instance;
    }

    /** Tells the listeners of info.id about it. */
    void notifyListeners(DownloadInfo info) {
        // The info is stored even when nobody listens, so infos holds the latest state for the id
        // either way.
        infos.put(info.id, info);
        WeakHashMap<DownloadListener2, Boolean> map = listeners.get(info.id);
        if (map == null) {
            return;
        }
        // Copies the keys first, so a listener that registers or unregisters during its callback,
        // or an entry the weak map clears, cannot break the loop.
        List<DownloadListener2> list = new ArrayList<DownloadListener2>(map.keySet());
        for (DownloadListener2 listener : list) {
            if (listener != null) {
                // Each listener gets the event with status and byte counts, then the progress
                // value; the last argument is always 0.
                listener.onDownloadEvent(info, info.status, info.totalBytes, info.currentBytes, 0L);
                listener.onProgress(info.progress);
            }
        }
    }

    public void cancelNotification(Context context, long downloadId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // The notification id is the download id cast to int, that is, its low 32 bits.
            nm.cancel((int) downloadId);
        }
    }
}
