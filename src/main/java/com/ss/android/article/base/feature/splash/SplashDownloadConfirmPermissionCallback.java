/*
 * Runs after the storage-permission request made by SplashDownloadConfirmListener. On grant, it
 * starts the download of the parent's ad URL under the ad's app name with the prepared
 * label/ext_json payload, then posts message 103 to the activity's handler. On denial it does
 * nothing, so no message is posted.
 */
package com.ss.android.article.base.feature.splash;

import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONObject;

final class SplashDownloadConfirmPermissionCallback extends PermissionCallback
{
    private JSONObject extras;
    private SplashDownloadConfirmListener parent;

    SplashDownloadConfirmPermissionCallback(SplashDownloadConfirmListener paramSplashDownloadConfirmListener, JSONObject paramJSONObject)
    {
        this.parent = paramSplashDownloadConfirmListener;
        this.extras = paramJSONObject;
    }

    @Override
    public final void onGranted()
    {
        UrlOpener.startDownload(this.parent.ad.downloadUrl, this.parent.ad.appName, this.parent.activity, this.extras);
        this.parent.activity.messageHandler.sendEmptyMessage(103);
    }

    @Override
    public final void onDenied(String paramString)
    {
    }
}
