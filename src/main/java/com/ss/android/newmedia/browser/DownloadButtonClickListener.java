/*
 * Handles a tap on the ad bar's download button. When the advertised package is installed and has
 * a launch intent, it launches that app. Otherwise it starts a download of the fragment's download
 * url and hands the returned id to the fragment's download listener.
 */
package com.ss.android.newmedia.browser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.newmedia.util.UrlOpener;

import org.json.JSONObject;

/**
 * The download button of the browser's app-ad bar: opens the app when it is installed, else
 * downloads it (the download's progress comes back to the bar through DownloadProgressListener).
 */
final class DownloadButtonClickListener implements View.OnClickListener {
    private final BrowserFragment fragment;

    DownloadButtonClickListener(BrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Context context = fragment.getActivity();
        // Does nothing when the fragment is no longer attached to an activity.
        if (context == null) return;
        String pkg = fragment.packageName;
        if (!TextUtils.isEmpty(pkg) && UrlOpener.isAppInstalled(context, pkg, null)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkg);
            // An installed package with no launchable activity falls through to the download path.
            if (launch != null) {
                context.startActivity(launch);
                return;
            }
        }
        if (TextUtils.isEmpty(fragment.downloadUrl)) return;
        JSONObject extra = null;
        try {
            if (!TextUtils.isEmpty(fragment.downloadAppExtra)) extra = new JSONObject(fragment.downloadAppExtra);
        } catch (Exception ignored) {
        }
        long id = UrlOpener.downloadApp(fragment.downloadUrl, fragment.downloadAppName, context, extra);
        // Storing the id lets the listener match progress updates to this download.
        fragment.downloadListener.setDownloadId(id);
    }
}
