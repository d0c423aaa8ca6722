// Stands in for the maker's thread class (com.bytedance.common.utility.concurrent.BackgroundThread): a
// NamedThread.
package com.bytedance.common.utility.concurrent;

public class BackgroundThread extends NamedThread {

    public BackgroundThread() {
        super();
    }

    public BackgroundThread(String name) {
        super(name);
    }

    public BackgroundThread(Runnable runnable, String name, boolean lowPriority) {
        super(runnable, name, lowPriority);
    }
}
