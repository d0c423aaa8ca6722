package com.bytedance.ttstat;

/** Timestamps (ms) of the main activity's create and resume. */
final class MainTiming {
    /**
     * Each field stays 0 until its moment is recorded.
     */
    long onCreateStart;
    long onCreateEnd;
    long onResumeStart;
}
