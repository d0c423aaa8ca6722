/*
 * Handler for the dialog's negative button: it only finishes the activity, leaving the download
 * untouched.
 */
package com.ss.android.download;

import android.content.DialogInterface;

/** Keeps the download and closes the page. */
final class DeleteNegativeListener implements DialogInterface.OnClickListener {
    private final DownloadDeleteActivity activity;

    DeleteNegativeListener(DownloadDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
