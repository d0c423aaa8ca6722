/*
 * Accepts only non-null names starting with "ss_monitor_trace-" and ending with "tt-trace.trace",
 * such as "ss_monitor_trace-trace_file_1tt-trace.trace".
 */
package com.bytedance.framwork.core.monitor;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Filter trace files.
 */
final class TraceFileFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        return (name != null) && name.startsWith("ss_monitor_trace-") && name.endsWith("tt-trace.trace");
    }
}
