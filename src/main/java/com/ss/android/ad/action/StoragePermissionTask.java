/*
 * Permission callback for handleAdClick's direct download: on a grant it passes the stored url,
 * label, context and ext json to insertLog with the same flags as the pre-23 call; a denial does
 * nothing.
 */
package com.ss.android.ad.action;

import android.content.Context;

import com.ss.android.splashad.AdServiceProxy;
import com.ss.android.common.app.permission.PermissionCallback;

import org.json.JSONObject;

final class StoragePermissionTask extends PermissionCallback {
    private String url;
    /**
     * Holds whatever the caller passes in; handleAdClick passes webTitle here.
     */
    private String label;
    private Context context;
    private JSONObject extraJson;

    StoragePermissionTask(String url, String label, Context context, JSONObject extraJson) {
        this.url = url;
        this.label = label;
        this.context = context;
        this.extraJson = extraJson;
    }

    @Override
    public final void onGranted() {
        AdServiceProxy.getInstance().insertLog(this.url, this.label, this.context, true, true, true, false, this.extraJson);
    }

    @Override
    public final void onDenied(String message) {
    }
}
