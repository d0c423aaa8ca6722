/*
 * Permission callback that, once granted, logs a partner download click and starts the partner app
 * download with the stored extra JSON. A denial does nothing.
 */
package com.ss.android.article.base.feature.detail2.video;

import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONObject;

final class DownloadPermissionCallback extends PermissionCallback {
    private VideoDetailFragment fragment;
    private boolean isPlayerClick;
    private JSONObject extraJson;

    DownloadPermissionCallback(VideoDetailFragment fragment, boolean isPlayerClick, JSONObject extraJson) {
        this.fragment = fragment;
        this.isPlayerClick = isPlayerClick;
        this.extraJson = extraJson;
    }

    @Override
    public final void onGranted() {
        // isPlayerClick chooses the event name: true logs "player_click_download" and false logs
        // "subscribe_click_download".
        fragment.logPartnerEvent(isPlayerClick ? "player_click_download" : "subscribe_click_download");
        // The event is logged even when there is no partner data; only the download is skipped.
        if (fragment.partnerData != null) {
            UrlOpener.startDownload(fragment.partnerData.androidDownloadUrl, fragment.partnerData.packageName,
                    fragment.context, extraJson);
        }
    }

    @Override
    public final void onDenied(String permission) {
    }
}
