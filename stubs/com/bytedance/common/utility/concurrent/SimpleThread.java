// Stands in for the maker's thread class (com.bytedance.common.utility.concurrent.SimpleThread): a
// NamedThread.
package com.bytedance.common.utility.concurrent;

public class SimpleThread extends NamedThread {

    public SimpleThread() {
        super();
    }

    public SimpleThread(String name) {
        super(name);
    }

    public SimpleThread(Runnable runnable, String name, boolean lowPriority) {
        super(runnable, name, lowPriority);
    }
}
