package com.bytedance.frameworks.baselib.network.http.util;

/** The state of a network task that its owner can cancel: loaders check it and stop. */
public class TaskInfo {
    /**
     * Volatile, so a cancel from the owner's thread is seen by the loader's thread.
     */
    public volatile boolean canceled;

    public boolean isCanceled() {
        return canceled;
    }
}
