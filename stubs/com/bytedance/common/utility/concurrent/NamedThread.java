// Stands in for the maker's thread class (com.bytedance.common.utility.concurrent.NamedThread): a
// Thread with a name, run either by a subclass's run or by a given Runnable; a low-priority one
// runs at the lowest thread priority.
package com.bytedance.common.utility.concurrent;

public class NamedThread extends Thread {

    public NamedThread() {
        super();
    }

    public NamedThread(String name) {
        super(name == null ? "NamedThread" : name);
    }

    public NamedThread(Runnable runnable, String name, boolean lowPriority) {
        super(runnable, name == null ? "NamedThread" : name);
        if (lowPriority) {
            setPriority(Thread.MIN_PRIORITY);
        }
    }

    public NamedThread(String name, boolean lowPriority) {
        this(null, name, lowPriority);
    }
}
