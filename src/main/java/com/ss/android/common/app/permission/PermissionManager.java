package com.ss.android.common.app.permission;

public class PermissionManager {
}
