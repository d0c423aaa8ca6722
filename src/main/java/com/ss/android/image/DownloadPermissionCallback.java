/*
 * Finishes a download click once storage permission is granted, by saving the current image and
 * logging the event; a denial changes nothing.
 */
package com.ss.android.image;

import com.ss.android.common.app.permission.PermissionCallback;

final class DownloadPermissionCallback extends PermissionCallback {

    private DownloadClickListener parent;

    DownloadPermissionCallback(DownloadClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onGranted() {
        parent.dialog.downloadCurrentImage();
        parent.dialog.logImageEvent("download");
    }

    @Override
    public final void onDenied(String permission) {
    }
}
