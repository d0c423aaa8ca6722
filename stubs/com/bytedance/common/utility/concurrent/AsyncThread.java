// Stands in for the maker's thread class (com.bytedance.common.utility.concurrent.AsyncThread): a
// NamedThread.
package com.bytedance.common.utility.concurrent;

public class AsyncThread extends NamedThread {

    public AsyncThread() {
        super();
    }

    public AsyncThread(String name) {
        super(name);
    }

    public AsyncThread(Runnable runnable, String name, boolean lowPriority) {
        super(runnable, name, lowPriority);
    }
}
