/*
 * Holds one process-wide executor for network requests. getInstance builds it lazily. enqueue
 * hands a request to a pool of four daemon threads, and enqueueDedicated starts a new daemon
 * thread for each request instead. Pool threads, core ones included, end after 30 seconds idle, so
 * an idle app keeps no dispatcher threads.
 */
package com.bytedance.frameworks.baselib.network.dispatcher;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the network tasks: a shared pool takes them by priority; enqueueDedicated runs a task on
 * its own thread at once, so it never waits behind the others.
 */
public final class Dispatcher {
    private static final int POOL_SIZE = 4;
    private static volatile Dispatcher sInstance;

    private final ThreadPoolExecutor executor;
    private final AtomicInteger dedicatedCount = new AtomicInteger();

    private Dispatcher() {
        final AtomicInteger count = new AtomicInteger();
        // The queue is unbounded, so the pool never grows past four threads. A request waits in
        // it, ordered by IRequest.compareTo, only while all four threads are busy.
        executor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30L, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "NetworkDispatcher-" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
        executor.allowCoreThreadTimeOut(true);
    }

    public static Dispatcher getInstance() {
        if (sInstance == null) {
            synchronized (Dispatcher.class) {
                // Second check under the lock: two first callers can both pass the outer check,
                // and only one may build the pool.
                if (sInstance == null) {
                    sInstance = new Dispatcher();
                }
            }
        }
        return sInstance;
    }

    public void enqueue(IRequest request) {
        if (request != null) {
            executor.execute(request);
        }
    }

    public void enqueueDedicated(IRequest request) {
        if (request != null) {
            Thread t = new Thread(request, "NetworkDedicated-" + dedicatedCount.incrementAndGet());
            t.setDaemon(true);
            t.start();
        }
    }
}
