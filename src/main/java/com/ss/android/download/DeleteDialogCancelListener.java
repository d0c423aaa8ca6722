/*
 * Cancel listener that finishes DownloadDeleteActivity, so backing out of the delete dialog also
 * leaves the page.
 */
package com.ss.android.download;

import android.content.DialogInterface;

/** Closes the page when the dialog is cancelled. */
final class DeleteDialogCancelListener implements DialogInterface.OnCancelListener {
    private final DownloadDeleteActivity activity;

    DeleteDialogCancelListener(DownloadDeleteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
