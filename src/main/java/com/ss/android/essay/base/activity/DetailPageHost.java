package com.ss.android.essay.base.activity;

public interface DetailPageHost {
}
