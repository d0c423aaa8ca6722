/*
 * Holds one queued log's type and JSON value until LogSender writes it to MonitorDatabase.
 */
package com.bytedance.frameworks.core.monitor;

public final class LogRecord {
    public String logType;
    public String logValue;

    public LogRecord(String logType, String logValue) {
        this.logType = logType;
        this.logValue = logValue;
    }
}
