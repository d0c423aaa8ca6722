/*
 * Keeps an in-memory table of downloads keyed by increasing ids and runs each transfer on a
 * two-thread pool through NetworkUtils.downloadFile. Status flows from PENDING to RUNNING to
 * SUCCESSFUL or FAILED. Pause and delete work by changing the status from another thread, and the
 * worker checks it before, during and after the transfer. Every change is copied into a
 * DownloadInfo on the changing thread and posted to the main thread for DownloadCache. Entries
 * live only in this object's map.
 */
package com.ss.android.download;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.ss.android.common.download.DownloadInfo;
import com.ss.android.common.download.DownloadManager;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.Header;
import com.ss.android.http.legacy.message.BasicHeader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the app's downloads (apks of ads and updates, files of web pages) through the app's HTTP
 * layer, keeps their state, and tells the listeners in DownloadCache on the main thread. Rows of
 * query() have the columns of the platform download manager (_id, status, reason, local_filename,
 * uri, title, total_size, bytes_so_far).
 */
public final class SsDownloadManager {
    static final String[] COLUMNS = {"_id", "status", "reason", "local_filename", "uri", "title",
            "media_type", "total_size", "bytes_so_far"};

    private static SsDownloadManager instance;

    private final Context context;
    /**
     * Insertion order follows enqueue order, so query rows come out oldest first and the scan in
     * getDownloadInfo ends on the newest match.
     */
    private final Map<Long, Entry> entries = new LinkedHashMap<Long, Entry>();
    /**
     * At most two transfers run at once; later starts wait in the pool queue while their status
     * stays PENDING. Daemon threads do not keep the process alive.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2, new java.util.concurrent.ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "SsDownloadManager");
            t.setDaemon(true);
            return t;
        }
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ids start at 1, grow under the entries lock and are never reused after a delete.
     */
    private long nextId = 1;

    private SsDownloadManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SsDownloadManager getInstance(Context context) {
        // With no instance yet, a null context returns null.
        if (instance == null && context != null) {
            instance = new SsDownloadManager(context);
        }
        return instance;
    }

    /** What to download and where to. */
    public static final class Request {
        public final Uri uri;
        public final List<Pair<String, String>> headers = new ArrayList<Pair<String, String>>();
        public String mimeType;
        public String fileName;
        public Uri destUri;
        public int networkTypes;
        public boolean allowedOverMetered;
        public int visibility;

        public Request(Uri uri) {
            this.uri = uri;
        }
    }

    /** Which downloads query() returns: by id, and/or by status (0 = any). */
    public static final class Query {
        public long[] ids;
        public int statusFilter;
    }

    private static final class Entry {
        long id;
        Request request;
        /**
         * Volatile because pause, resume and delete write it on the caller's thread while the
         * worker reads it.
         */
        volatile int status = DownloadManager.STATUS_PENDING;
        int reason;
        long current;
        long total;
        String localPath;
    }

    public long enqueue(Request request) {
        final Entry entry = new Entry();
        synchronized (entries) {
            entry.id = nextId++;
            entry.request = request;
            // Without a destination uri the path stays null, and download returns at once, leaving
            // the entry PENDING.
            entry.localPath = request.destUri != null ? request.destUri.getPath() : null;
            entries.put(entry.id, entry);
        }
        start(entry);
        return entry.id;
    }

    private void start(final Entry entry) {
        entry.status = DownloadManager.STATUS_PENDING;
        notifyChange(entry);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(entry);
            }
        });
    }

    private void download(final Entry entry) {
        // Catches a pause or delete that arrived while the task waited in the queue.
        if (entry.status != DownloadManager.STATUS_PENDING || entry.localPath == null) {
            return;
        }
        entry.status = DownloadManager.STATUS_RUNNING;
        notifyChange(entry);
        List<Header> headers = new ArrayList<Header>();
        for (Pair<String, String> pair : entry.request.headers) {
            headers.add(new BasicHeader(pair.first, pair.second));
        }
        File dest = new File(entry.localPath);
        // Filled by downloadFile; its value sets the failure reason below.
        int[] code = new int[1];
        boolean ok = NetworkUtils.downloadFile(-1, entry.request.uri.toString(), dest.getParent(), null,
                dest.getName(), new NetworkUtils.DownloadCallback() {
                    private long lastNotify;

                    @Override
                    public void onProgress(String tag, long current, long total) {
                        if (entry.status != DownloadManager.STATUS_RUNNING) {
                            // paused or deleted: ends the transfer, which drops its partial file
                            throw new IllegalStateException("stopped");
                        }
                        entry.current = current;
                        entry.total = total;
                        long now = System.currentTimeMillis();
                        // Progress reaches listeners at most about every 300 ms; the final state
                        // is sent separately after the transfer.
                        if (now - lastNotify > 300) {
                            lastNotify = now;
                            notifyChange(entry);
                        }
                    }
                }, null, headers, null, code, null);
        if (entry.status != DownloadManager.STATUS_RUNNING) {
            // paused or deleted meanwhile
            return;
        }
        if (ok) {
            entry.status = DownloadManager.STATUS_SUCCESSFUL;
            // The sizes come from the file on disk, not from the last progress call.
            entry.current = dest.length();
            entry.total = dest.length();
        } else {
            entry.status = DownloadManager.STATUS_FAILED;
            // An HTTP error code of 400 or more is kept as the reason (404 gives reason 404); any
            // code below 400 gives 1000.
            entry.reason = code[0] >= 400 ? code[0] : 1000;
        }
        notifyChange(entry);
    }

    private void notifyChange(final Entry entry) {
        // The snapshot is built on the calling thread, so later worker updates do not change what
        // listeners receive for this change.
        final DownloadInfo info = toInfo(entry);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DownloadCache.getInstance(context).notifyListeners(info);
            }
        });
    }

    private static DownloadInfo toInfo(Entry entry) {
        DownloadInfo info = new DownloadInfo();
        info.set(entry.id, entry.status, entry.current, entry.total, entry.localPath);
        info.reason = entry.reason;
        info.url = entry.request.uri.toString();
        return info;
    }

    public Cursor query(Query query) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        synchronized (entries) {
            for (Entry entry : entries.values()) {
                // A null query or null ids skips the id filter; an empty ids array matches
                // nothing.
                if (query != null && query.ids != null && !contains(query.ids, entry.id)) {
                    continue;
                }
                // A row passes when its status shares a bit with statusFilter, so several statuses
                // can be ORed into one filter.
                if (query != null && query.statusFilter != 0 && (entry.status & query.statusFilter) == 0) {
                    continue;
                }
                cursor.addRow(new Object[]{entry.id, entry.status, entry.reason, entry.localPath,
                        entry.request.uri.toString(), entry.request.fileName, entry.request.mimeType,
                        entry.total, entry.current});
            }
        }
        return cursor;
    }

    private static boolean contains(long[] ids, long id) {
        for (long i : ids) {
            if (i == id) {
                return true;
            }
        }
        return false;
    }

    /** The latest download of url, or null. */
    public DownloadInfo getDownloadInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Entry found = null;
        synchronized (entries) {
            for (Entry entry : entries.values()) {
                if (url.equals(entry.request.uri.toString())) {
                    found = entry;
                }
            }
        }
        return found != null ? toInfo(found) : null;
    }

    /** Stops and forgets the downloads and deletes their files; returns how many. */
    public int delete(long... ids) {
        int count = 0;
        for (long id : ids) {
            Entry entry;
            synchronized (entries) {
                entry = entries.remove(id);
            }
            if (entry != null) {
                entry.status = DownloadManager.STATUS_FAILED;
                if (entry.localPath != null) {
                    new File(entry.localPath).delete();
                }
                count++;
            }
        }
        return count;
    }

    public void pause(long id) {
        Entry entry = get(id);
        if (entry != null && (entry.status == DownloadManager.STATUS_RUNNING
                || entry.status == DownloadManager.STATUS_PENDING)) {
            // A running transfer stops at its next progress call; a queued one returns at the
            // PENDING check in download.
            entry.status = DownloadManager.STATUS_PAUSED;
            notifyChange(entry);
        }
    }

    /** Starts a paused or failed download again, from the beginning. */
    public void resume(long id) {
        Entry entry = get(id);
        if (entry != null && (entry.status == DownloadManager.STATUS_PAUSED
                || entry.status == DownloadManager.STATUS_FAILED)) {
            // Only current is cleared; total keeps its old value until the first progress call.
            entry.current = 0;
            start(entry);
        }
    }

    private Entry get(long id) {
        synchronized (entries) {
            return entries.get(id);
        }
    }

    /**
     * What a click on a download does: a running one pauses, a paused or failed one starts again,
     * a finished one opens its file (installs the apk).
     */
    public static void handleClick(Context context, int status, long id, String extra) {
        SsDownloadManager manager = getInstance(context);
        if (manager == null) {
            return;
        }
        switch (status) {
            case DownloadManager.STATUS_PENDING:
            case DownloadManager.STATUS_RUNNING:
                manager.pause(id);
                break;
            case DownloadManager.STATUS_PAUSED:
            case DownloadManager.STATUS_FAILED:
                manager.resume(id);
                break;
            case DownloadManager.STATUS_SUCCESSFUL:
                // A missing entry or file, such as after delete, makes the click do nothing.
                Entry entry = manager.get(id);
                if (entry != null && isFileExists(entry.localPath)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String type = entry.request.mimeType != null ? entry.request.mimeType
                            : "application/vnd.android.package-archive";
                    intent.setDataAndType(Uri.fromFile(new File(entry.localPath)), type);
                    // NEW_TASK is needed because context need not be an Activity; the read grant
                    // lets the viewer open the file uri.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        // nothing can open it
                    }
                }
                break;
            default:
                break;
        }
    }

    public static boolean isFileExists(String path) {
        // Returns false for null or empty paths and for directories.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
