/*
 * Runnable that uploads and deletes pending trace files through TraceLogger.reportFile, holding
 * the logger's lock so write cannot append to a file while it is read.
 */
package com.bytedance.framwork.core.monitor;

import com.bytedance.frameworks.core.thread.PriorityRunnable;

import java.io.File;

/**
 * Reports pending trace files and removes them.
 */
public final class TraceCleanTask extends PriorityRunnable {
    @Override
    public final void run() {
        try {
            final TraceLogger traceLogger = TraceLogger.getInstance();
            synchronized (traceLogger.lock) {
                File dir = new File(android.support.a.a.AppHelpers.getFilesDirPath(traceLogger.context), "ss_monitor_trace_logs");
                if (dir.exists()) {
                    for (File file : dir.listFiles(TraceLogger.traceFileFilter)) {
                        traceLogger.reportFile(file);

                        // Checked after each file, so when the network drops the remaining files
                        // stay on disk for a later run.
                        if (!android.support.a.a.AppHelpers.MoreHelpers.isNetworkAvailable(traceLogger.context.getApplicationContext())) break;
                    }
                }
            }
        } catch (Throwable e) {
        }
    }
}
