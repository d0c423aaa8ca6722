/*
 * Runs PriorityRunnable tasks on one process-wide pool of two daemon threads, built in the static
 * initializer. Tasks that find both threads busy wait in an unbounded PriorityBlockingQueue, which
 * hands them out by their natural ordering, so queued tasks must be Comparable to each other.
 */
package com.bytedance.frameworks.core.thread;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs submitted background tasks on a small pool, higher priorities first. */
public final class TaskScheduler {
    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private static final ThreadPoolExecutor EXECUTOR;

    static {
        final AtomicInteger count = new AtomicInteger();
        EXECUTOR = new ThreadPoolExecutor(2, 2, 30L, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread t = new Thread(r, "TaskScheduler-" + count.incrementAndGet());
                        t.setDaemon(true);
                        return t;
                    }
                });
        // Lets even the two core threads exit after 30 idle seconds; new ones are made on the next
        // submit.
        EXECUTOR.allowCoreThreadTimeOut(true);
    }

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public static void submit(PriorityRunnable task) {
        if (task != null) {
            EXECUTOR.execute(task);
        }
    }
}
