package com.ss.android.essay.base;

public class AppSettings {
}
