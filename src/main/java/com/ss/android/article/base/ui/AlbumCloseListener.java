/*
 * Handles a tap on the album panel's close button. It logs a "video"/"close_album" event for the
 * current item, passing the activity if it is still reachable and null otherwise. It then reports
 * the closed state to the album's detail info through onStateChanged(false) and dismisses the
 * dialog.
 */
package com.ss.android.article.base.ui;

import android.view.View;

import com.ss.android.common.event.EventLogger;

final class AlbumCloseListener implements View.OnClickListener {
    private VideoAlbumDialog dialog;

    AlbumCloseListener(VideoAlbumDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        EventLogger.logEvent(dialog.activityRef != null ? dialog.activityRef.get() : null, "video", "close_album", dialog.currentItemId, 0L);
        // Either link may be null, and then the state report is skipped, but the dialog is still
        // dismissed.
        if (dialog.album != null && dialog.album.detailInfo != null) {
            dialog.album.detailInfo.onStateChanged(false);
        }
        dialog.dismiss();
    }
}
