package com.ss.android.common.app.permission;

public interface PermissionHost {
}
