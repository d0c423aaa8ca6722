/*
 * Keeps two static cached thread pools of daemon threads, named ApiTask-n and DefaultTask-n.
 * executeApiTask and executeDefaultTask each pass non-null tasks to their own pool and ignore
 * null. A cached pool starts a thread whenever none is idle and drops threads idle for sixty
 * seconds, so neither pool caps how many tasks run at once.
 */
package com.bytedance.frameworks.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs the tasks AsyncTask's lanes hand over: one thread pool for API tasks, one for the rest. */
public final class TaskDispatcher {
    private static final TaskDispatcher INSTANCE = new TaskDispatcher();
    private static final ExecutorService API_POOL = Executors.newCachedThreadPool(factory("ApiTask"));
    private static final ExecutorService DEFAULT_POOL = Executors.newCachedThreadPool(factory("DefaultTask"));

    private TaskDispatcher() {
    }

    private static ThreadFactory factory(final String prefix) {
        // Each factory has its own counter, so the two pools number their threads separately,
        // starting from 1.
        final AtomicInteger count = new AtomicInteger();
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, prefix + "-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        };
    }

    /**
     * The instance holds no state, and the execute methods are static and don't need it.
     */
    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public static void executeApiTask(Runnable task) {
        if (task != null) {
            API_POOL.execute(task);
        }
    }

    public static void executeDefaultTask(Runnable task) {
        if (task != null) {
            DEFAULT_POOL.execute(task);
        }
    }
}
