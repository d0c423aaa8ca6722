package com.ss.android.logconfig.impl;

public class DefaultLogConfig {
}
