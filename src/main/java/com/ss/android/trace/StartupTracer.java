package com.ss.android.trace;

public class StartupTracer {
}
