package com.ss.android.common.app.permission;

/**
 * The answer to a permission request: onGranted when every permission was granted, else onDenied
 * with the first one refused.
 */
public abstract class PermissionCallback {
    public abstract void onGranted();

    /**
     * Gets a single name even when several permissions were refused.
     */
    public abstract void onDenied(String permission);
}
