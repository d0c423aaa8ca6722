package com.ss.android.newmedia;

public class CacheSizeCalculator {
}
