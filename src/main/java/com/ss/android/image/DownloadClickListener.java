/*
 * Handles the viewer's download button by saving the image on the current page and logging a
 * "download" event. On API 23 and up, the save waits for the storage-write permission result,
 * which arrives in DownloadPermissionCallback.
 */
package com.ss.android.image;

import android.app.Activity;
import android.os.Build;
import android.view.View;

import com.ss.android.common.app.permission.PermissionManager;

final class DownloadClickListener implements View.OnClickListener {

    final ImageViewerDialog dialog;

    DownloadClickListener(ImageViewerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Runtime permissions start at API 23, and if the dialog's context is not an Activity the
        // click does nothing at all.
        if (Build.VERSION.SDK_INT >= 23) {
            if (dialog.context instanceof Activity) {
                PermissionManager.getInstance().requestPermissions((Activity) dialog.context,
                    new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    new DownloadPermissionCallback(this));
            }
        } else {
            dialog.downloadCurrentImage();
            dialog.logImageEvent("download");
        }
    }

}
