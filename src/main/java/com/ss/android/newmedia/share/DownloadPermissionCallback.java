/*
 * When the storage permission answer comes back, onGranted takes the context from the bridge and
 * passes the saved url, app name and extra to UrlOpener.downloadApp. Denial does nothing.
 */
package com.ss.android.newmedia.share;

import android.content.Context;

import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONObject;

/** The storage permission a page's app download asked for: granted starts the download. */
final class DownloadPermissionCallback extends PermissionCallback {
    private final WebJsBridge bridge;
    private final String downloadUrl;
    private final String appName;
    private final JSONObject extra;

    DownloadPermissionCallback(WebJsBridge bridge, String downloadUrl, String appName, JSONObject extra) {
        this.bridge = bridge;
        this.downloadUrl = downloadUrl;
        this.appName = appName;
        this.extra = extra;
    }

    @Override
    public void onGranted() {
        // The bridge's context may be gone by the time the user answers; then no download is
        // queued and nothing is shown.
        Context context = bridge.contextRef != null ? bridge.contextRef.get() : null;
        if (context != null) {
            UrlOpener.downloadApp(downloadUrl, appName, context, extra);
        }
    }

    /**
     * A refusal starts nothing and logs nothing.
     */
    @Override
    public void onDenied(String permission) {
    }
}
