package com.bytedance.ttstat;

/** Timestamps (ms) of one application's start phases. */
final class ApplicationTiming {
    long startTime;
    long createTime;
    long onCreateStart;
    long preInitStart;
    long pluginInitStart;
    long pluginInitEnd;
    long endTime;
    long finishTime;

    /** A duration worth reporting: positive and under 15 s. */
    static boolean isValid(long duration) {
        return duration > 0L && duration < 15000L;
    }
}
