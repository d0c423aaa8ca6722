/*
 * Permission callback that, once camera and storage access are granted, starts a camera capture.
 * The full image is written to fileName inside dir.
 */
package com.bytedance.article.common.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.essay.criticism.R;

import java.io.File;

final class CameraPermission extends PermissionCallback {
    private Activity activity;
    private int requestCode;
    private String dir;
    private String fileName;

    CameraPermission(Activity activity, String dir, String fileName) {
        this.activity = activity;
        this.dir = dir;
        this.fileName = fileName;
        // The activity receives this code back in onActivityResult, so it can tell this capture's
        // result apart.
        this.requestCode = 1002;
    }

    @Override
    public final void onDenied(String permission) {
    }

    @Override
    public final void onGranted() {
        // Without mounted external storage, a toast is shown and nothing starts.
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            UIUtils.showToast(this.activity, R.drawable.jv, R.string.lc);
            return;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File dir = new File(this.dir);
        // The directory is created when absent, so the camera app has a folder to write into.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        intent.putExtra("output", Uri.fromFile(new File(dir, this.fileName)));
        try {
            this.activity.startActivityForResult(intent, this.requestCode);
        } catch (Exception e) {
            UIUtils.showToast(this.activity, R.drawable.jv, R.string.l_);
        }
    }
}
