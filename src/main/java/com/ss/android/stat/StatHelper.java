package com.ss.android.stat;

public class StatHelper {
}
