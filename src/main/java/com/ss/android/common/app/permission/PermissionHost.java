package com.ss.android.common.app.permission;

/**
 * A page that passes its onRequestPermissionsResult to PermissionManager.handleResult.
 */
public interface PermissionHost {
}
