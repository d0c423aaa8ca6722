/*
 * Handles the result of the splash screen's startup permission request. Both outcomes may
 * initialize the device id, log the request and then resume the launch flow, so a denial does not
 * stop startup. The device id step runs only when phone state permission was among the requested
 * permissions.
 */
package com.ss.android.newmedia.activity;

import android.app.Activity;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.common.app.permission.PermissionCallback;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.newmedia.AppBase;

import java.util.List;

final class SplashPermissionCallback extends PermissionCallback {
    private List permissions;
    private Activity activity;
    private AbsSplashActivity splashActivity;

    SplashPermissionCallback(final AbsSplashActivity splashActivity, final List permissions, final Activity activity) {
        this.splashActivity = splashActivity;
        this.permissions = permissions;
        this.activity = activity;
    }

    @Override
    public final void onGranted() {
        LogUtil.debugWithTag("AbsSplashActivity", "onGranted");
        // On grant, phone state is treated as held whenever it appears in the requested list.
        if (this.permissions.contains("android.permission.READ_PHONE_STATE")) {
            ((AppBase) this.activity.getApplication()).initDeviceId();
        }

        AbsSplashActivity.logPermissionRequest(this.activity, this.permissions);

        splashActivity.checkLaunchFlow();
    }

    @Override
    public final void onDenied(final String s) {
        LogUtil.debugWithTag("AbsSplashActivity", "onDenied: " + s);
        // A denial may cover only some of the permissions. The device id is initialized only if
        // phone state was requested and is actually held.
        if (this.permissions.contains("android.permission.READ_PHONE_STATE") && PermissionManager.getInstance().hasPermission(this.activity, "android.permission.READ_PHONE_STATE")) {
            ((AppBase) this.activity.getApplication()).initDeviceId();
        }

        AbsSplashActivity.logPermissionRequest(this.activity, this.permissions);

        // On both paths checkLaunchFlow runs last, after the device id and logging steps.
        splashActivity.checkLaunchFlow();
    }
}
