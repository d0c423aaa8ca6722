/*
 * Contract for a crash monitor: give it a listener list, then init.
 */
package com.bytedance.article.common.launchcrash;

public interface CrashMonitor {
    void init();

    void setListener(CrashListenerList crashListenerList);
}
