package com.ss.android.essay.base.task;

public interface QueryCallback {
}
