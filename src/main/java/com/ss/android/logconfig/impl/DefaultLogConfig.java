package com.ss.android.logconfig.impl;

/**
 * How the app log sends: events go in batches of batchSize, at least every sendIntervalMs.
 */
public class DefaultLogConfig {
    public int getBatchSize() {
        return 20;
    }

    public long getSendIntervalMs() {
        // 60 * 1000 ms is one minute; the L makes it a long.
        return 60 * 1000L;
    }
}
