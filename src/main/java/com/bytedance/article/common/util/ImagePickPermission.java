/*
 * Permission callback that, once storage access is granted, opens a system picker for any image
 * type and waits for the chosen item as an activity result.
 */
package com.bytedance.article.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.essay.criticism.R;

final class ImagePickPermission extends PermissionCallback {
    private Activity activity;
    private int requestCode;

    ImagePickPermission(Activity activity) {
        this.activity = activity;
        // The activity gets this code back in onActivityResult together with the picked image.
        this.requestCode = 1003;
    }

    @Override
    public final void onDenied(String permission) {
    }

    @Override
    public final void onGranted() {
        if (!"mounted".equals(Environment.getExternalStorageState())) {
            UIUtils.showToast(this.activity, R.drawable.jv, R.string.lc);
            return;
        }
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        // Starting can fail, for example when no app handles the intent; a toast is shown instead.
        try {
            this.activity.startActivityForResult(intent, this.requestCode);
        } catch (Exception e) {
            UIUtils.showToast(this.activity, R.drawable.jv, R.string.la);
        }
    }
}
