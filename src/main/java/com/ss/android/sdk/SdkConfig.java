package com.ss.android.sdk;

public class SdkConfig {
}
