/*
 * Handles the permission result for a download confirmed through AdDownloadConfirmListener,
 * reading the ad and activity from that listener. On grant it opens the ad's download URL. On both
 * outcomes it posts message 102 to the splash handler.
 */
package com.ss.android.newmedia.activity;

import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.newmedia.util.UrlOpener;

final class AdDownloadPermissionCallback extends PermissionCallback {
    private AdDownloadConfirmListener confirmListener;

    AdDownloadPermissionCallback(final AdDownloadConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public final void onGranted() {
        UrlOpener.open(this.confirmListener.adModel.downloadUrl, this.confirmListener.adModel.appName, this.confirmListener.splashActivity, null);
        // On the grant path, message 102 is posted after the open call.
        this.confirmListener.splashActivity.splashHandler.sendEmptyMessage(102);
    }

    /**
     * Denial does not open the link but still sends message 102.
     */
    @Override
    public final void onDenied(final String s) {
        this.confirmListener.splashActivity.splashHandler.sendEmptyMessage(102);
    }
}
