package com.ss.android.sdk.account;

public interface UserUpdateListener {
}
