package com.ss.android.common.ad;

public class AdEventHelper {
}
