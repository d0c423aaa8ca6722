package com.ss.android.config;

public class HomeUiConfig {
}
