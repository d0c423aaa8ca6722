package com.bytedance.ttstat;

/** Timestamps (ms) of one activity's launch phases. */
final class ActivityTiming {
    long startTime;
    long onCreateStart;
    long onCreateEnd;
    long onResumeStart;
    long resumeTime;
    long adShowTime;
    long stopTime;

    /** A timestamp that was set. */
    static boolean isValid(long time) {
        return time > 0L;
    }
}
