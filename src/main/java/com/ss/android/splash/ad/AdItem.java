package com.ss.android.splash.ad;

public class AdItem {
}
