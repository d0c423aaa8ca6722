/*
 * Permission callback for DownloadActionCallback: on a grant it queues the parent's url under its
 * downloadFrom with its context, using the same insertLog flags as the direct path; a denial does
 * nothing.
 */
package com.ss.android.ad.action;

import com.ss.android.splashad.AdServiceProxy;
import com.ss.android.common.app.permission.PermissionCallback;

import org.json.JSONObject;

final class DownloadStoragePermissionTask extends PermissionCallback {
    private DownloadActionCallback parent;
    private JSONObject extraJson;

    DownloadStoragePermissionTask(DownloadActionCallback parent, JSONObject extraJson) {
        this.parent = parent;
        this.extraJson = extraJson;
    }

    @Override
    public final void onGranted() {
        AdServiceProxy.getInstance().insertLog(this.parent.url, this.parent.downloadFrom, this.parent.context, true, true, true, false, this.extraJson);
    }

    @Override
    public final void onDenied(String message) {
    }
}
