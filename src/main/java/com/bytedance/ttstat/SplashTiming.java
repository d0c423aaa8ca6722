package com.bytedance.ttstat;

/** Timestamps (ms) of the splash ad of one splash activity. */
final class SplashTiming {
    /**
     * Each field stays 0 until its moment is recorded for this splash activity.
     */
    long hotStartTime;
    long adShowTime;
    long adEndTime;
}
