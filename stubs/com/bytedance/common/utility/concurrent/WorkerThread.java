// Stands in for the maker's thread class (com.bytedance.common.utility.concurrent.WorkerThread): a
// NamedThread.
package com.bytedance.common.utility.concurrent;

public class WorkerThread extends NamedThread {

    public WorkerThread() {
        super();
    }

    public WorkerThread(String name) {
        super(name);
    }

    public WorkerThread(Runnable runnable, String name, boolean lowPriority) {
        super(runnable, name, lowPriority);
    }
}
