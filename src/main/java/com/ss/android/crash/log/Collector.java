package com.ss.android.crash.log;

public interface Collector {
}
