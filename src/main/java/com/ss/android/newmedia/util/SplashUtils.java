package com.ss.android.newmedia.util;

public class SplashUtils {
}
