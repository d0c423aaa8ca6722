package com.ss.android.newmedia;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names the threads of the application's loader pool "AsyncLoad-n" and runs them in the background. */
final class AsyncLoadThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        // Numbering is per factory and starts at 1: AsyncLoad-1, AsyncLoad-2, and so on.
        Thread thread = new Thread(runnable, "AsyncLoad-" + count.incrementAndGet());
        // NORM_PRIORITY - 1 is 4, one step below normal threads such as the main thread.
        thread.setPriority(Thread.NORM_PRIORITY - 1);
        return thread;
    }
}
