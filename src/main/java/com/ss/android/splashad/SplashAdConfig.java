package com.ss.android.splashad;

public class SplashAdConfig {
}
