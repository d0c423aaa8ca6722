/*
 * Handler for the positive button: deletes downloadId through SsDownloadManager, then finishes the
 * activity.
 */
package com.ss.android.download;

import android.content.DialogInterface;

/** Deletes the download and closes the page. */
final class DeletePositiveListener implements DialogInterface.OnClickListener {
    private final DownloadDeleteActivity activity;
    private final long downloadId;

    DeletePositiveListener(DownloadDeleteActivity activity, long downloadId) {
        this.activity = activity;
        this.downloadId = downloadId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The delete runs before finish, on the clicking thread.
        SsDownloadManager.getInstance(activity).delete(downloadId);
        activity.finish();
    }
}
