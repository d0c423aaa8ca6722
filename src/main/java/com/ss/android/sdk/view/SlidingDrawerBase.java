package com.ss.android.sdk.view;

public class SlidingDrawerBase {
}
