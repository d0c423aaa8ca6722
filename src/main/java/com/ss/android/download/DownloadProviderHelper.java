/*
 * Turns a download content uri into a cursor: parses the id from the last path segment and asks
 * SsDownloadManager for that one row.
 */
package com.ss.android.download;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * Answers a content uri of one download (".../downloads/<id>") with its row.
 */
public final class DownloadProviderHelper {
    private final Context context;

    private DownloadProviderHelper(Context context) {
        this.context = context;
    }

    public static DownloadProviderHelper getInstance(Context context) {
        // A new helper on each call; nothing is cached.
        return new DownloadProviderHelper(context);
    }

    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        long id;
        try {
            id = Long.parseLong(uri.getLastPathSegment());
        } catch (Exception e) {
            // A non-numeric or missing segment yields an empty cursor with the manager's columns
            // instead of an exception.
            return new MatrixCursor(SsDownloadManager.COLUMNS);
        }
        SsDownloadManager.Query query = new SsDownloadManager.Query();
        query.ids = new long[]{id};
        return SsDownloadManager.getInstance(context).query(query);
    }
}
