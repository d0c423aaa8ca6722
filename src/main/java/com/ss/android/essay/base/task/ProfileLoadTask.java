package com.ss.android.essay.base.task;

public class ProfileLoadTask {
}
