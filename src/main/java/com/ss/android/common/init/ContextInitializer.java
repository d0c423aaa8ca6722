package com.ss.android.common.init;

public class ContextInitializer {
}
