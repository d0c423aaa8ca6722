package com.ss.android.config.app;

public class AppConfig {
}
