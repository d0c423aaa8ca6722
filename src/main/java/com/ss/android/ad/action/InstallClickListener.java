/*
 * Install button of handleClick's dialog. It queues adModel.downloadUrl under appName through
 * insertLog, either at once below API 23 or through InstallStoragePermissionTask after
 * WRITE_EXTERNAL_STORAGE is granted. It then logs tips_alert_install when the ad id is greater
 * than zero.
 */
package com.ss.android.ad.action;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.ss.android.splashad.AdServiceProxy;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.event.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

final class InstallClickListener implements DialogInterface.OnClickListener {
    /**
     * context and adModel are package-visible so that InstallStoragePermissionTask can read them
     * when the grant arrives.
     */
    final Context context;
    final AdActions adModel;

    InstallClickListener(AdActions adModel, Context context) {
        this.adModel = adModel;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // eventTag serves as the ext json label here and is always "embeded_ad".
        String eventTag = "embeded_ad";
        JSONObject extJson = new JSONObject();
        JSONObject fullParams = new JSONObject();
        try {
            fullParams.put("url", this.adModel.downloadUrl);
            fullParams.put("ad_id", this.adModel.id);
            extJson.put("label", eventTag);
            extJson.put("ext_json", fullParams);
        } catch (JSONException e) {
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and up, a non-Activity context queues nothing, but the install event below
            // still fires.
            if (this.context instanceof Activity) {
                PermissionManager.getInstance().requestPermissions((Activity) this.context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new InstallStoragePermissionTask(this, extJson));
            }
        } else {
            AdServiceProxy.getInstance().insertLog(this.adModel.downloadUrl, this.adModel.appName, this.context, true, true, true, false, extJson);
        }
        if (this.adModel.id > 0) {
            EventLogger.onEvent(this.context, "notify", "tips_alert_install", this.adModel.id, 0);
        }
    }
}
