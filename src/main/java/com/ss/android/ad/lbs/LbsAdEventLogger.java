package com.ss.android.ad.lbs;

public class LbsAdEventLogger {
}
