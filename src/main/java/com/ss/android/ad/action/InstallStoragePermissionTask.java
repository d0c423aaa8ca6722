/*
 * Permission callback for InstallClickListener: on a grant it queues the parent's
 * adModel.downloadUrl under adModel.appName with the parent's context, using the same insertLog
 * flags as the direct path; a denial is ignored.
 */
package com.ss.android.ad.action;

import com.ss.android.splashad.AdServiceProxy;
import com.ss.android.common.app.permission.PermissionCallback;

import org.json.JSONObject;

final class InstallStoragePermissionTask extends PermissionCallback {
    private InstallClickListener parent;
    private JSONObject extraJson;

    InstallStoragePermissionTask(InstallClickListener parent, JSONObject extraJson) {
        this.parent = parent;
        this.extraJson = extraJson;
    }

    @Override
    public final void onGranted() {
        AdServiceProxy.getInstance().insertLog(this.parent.adModel.downloadUrl, this.parent.adModel.appName, this.parent.context, true, true, true, false, this.extraJson);
    }

    @Override
    public final void onDenied(String message) {
    }
}
