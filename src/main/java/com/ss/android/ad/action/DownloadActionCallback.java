/*
 * Confirm-dialog callback that handleAdClick builds when a download needs the user's approval.
 * onConfirm builds the download ext json and queues the download through AdServiceProxy.insertLog,
 * either directly below API 23 or through DownloadStoragePermissionTask once storage permission is
 * granted, then logs eventType. Both refusal paths log download_cancel with the same label, ad id
 * and extras.
 */
package com.ss.android.ad.action;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.ss.android.splashad.AdServiceProxy;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.event.EventLogger;

import org.json.JSONException;
import org.json.JSONObject;

final class DownloadActionCallback implements AdActions.AdActionListener {
    /**
     * url, context and downloadFrom are package-visible so that DownloadStoragePermissionTask can
     * read them when the grant arrives.
     */
    final String url;
    private long adId;
    private String label;
    final Context context;
    final String downloadFrom;
    private String eventLabel;
    private String eventType;
    private JSONObject extraJson;

    DownloadActionCallback(String url, long adId, String label, Context context, String downloadFrom, String eventLabel, String eventType, JSONObject extraJson) {
        this.url = url;
        this.adId = adId;
        this.label = label;
        this.context = context;
        this.downloadFrom = downloadFrom;
        this.eventLabel = eventLabel;
        this.eventType = eventType;
        this.extraJson = extraJson;
    }

    @Override
    public final void onConfirm() {
        JSONObject extJson = new JSONObject();
        JSONObject fullParams = new JSONObject();
        try {
            fullParams.put("url", this.url);
            fullParams.put("ad_id", this.adId);
            extJson.put("label", this.label);
            extJson.put("ext_json", fullParams);
        } catch (JSONException e) {
        }
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and up, a non-Activity context queues nothing, yet the event below is
            // still logged.
            if (this.context instanceof Activity) {
                PermissionManager.getInstance().requestPermissions((Activity) this.context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new DownloadStoragePermissionTask(this, extJson));
            }
        } else {
            AdServiceProxy.getInstance().insertLog(this.url, this.downloadFrom, this.context, true, true, true, false, extJson);
        }
        EventLogger.onEventWithJson(this.context, this.eventLabel, this.eventType, this.adId, 0, this.extraJson);
    }

    @Override
    public final void onNegative() {
        EventLogger.onEventWithJson(this.context, this.eventLabel, "download_cancel", this.adId, 0, this.extraJson);
    }

    @Override
    public final void onCancel() {
        EventLogger.onEventWithJson(this.context, this.eventLabel, "download_cancel", this.adId, 0, this.extraJson);
    }
}
