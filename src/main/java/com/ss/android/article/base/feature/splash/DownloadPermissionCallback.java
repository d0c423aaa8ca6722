/*
 * Handles the answer to the storage request made by DownloadConfirmListener. It keeps that
 * listener rather than its own copies, and reads the activity and ad through the listener's
 * package-visible final fields on each callback. Both outcomes end with message 102 on the splash
 * handler, so the splash moves on whatever the user chooses.
 */
package com.ss.android.article.base.feature.splash;

import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.newmedia.util.UrlOpener;

/**
 * Grant callback for a confirmed download. It downloads without log extras, then sends 102. A
 * denial only sends 102.
 */
final class DownloadPermissionCallback extends PermissionCallback
{
    private DownloadConfirmListener confirmSource;

    DownloadPermissionCallback(DownloadConfirmListener paramDownloadConfirmListener)
    {
        this.confirmSource = paramDownloadConfirmListener;
    }

    @Override
    public final void onDenied(String paramString)
    {
        this.confirmSource.parentActivity.splashHandler.sendEmptyMessage(102);
    }

    @Override
    public final void onGranted()
    {
        UrlOpener.startDownload(this.confirmSource.splashAd.downloadUrl, this.confirmSource.splashAd.packageName, this.confirmSource.parentActivity, null);
        this.confirmSource.parentActivity.splashHandler.sendEmptyMessage(102);
    }
}
