package com.ss.android.sdk.model;

public class PlatformItem {
}
