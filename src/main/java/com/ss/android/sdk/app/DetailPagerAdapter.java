package com.ss.android.sdk.app;

public class DetailPagerAdapter {
}
