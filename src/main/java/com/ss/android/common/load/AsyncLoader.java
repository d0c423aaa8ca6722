package com.ss.android.common.load;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs loads keyed by K on a few background threads and hands the results back on the main
 * thread. A load for a key already waiting or running is joined, not repeated; its targets (views
 * and the like) are collected and handed over with the result. At most maxPending loads wait;
 * beyond that the oldest waiting one is dropped. stop() drops everything, pause() holds the
 * waiting loads until resume().
 */
public class AsyncLoader<K, P1, P2, T, R> {

    /** A load without targets: the result goes back with the two params. */
    public interface LoaderCallback<K, P1, P2, T, R> {
        R loadInBackground(K key, P1 param1, P2 param2);

        void onLoaded(K key, P1 param1, P2 param2, R result);
    }

    /** A load for targets: the result goes back with the targets still waiting for it. */
    public interface Callback<K, P1, P2, T, R> {
        R doInBackground(K key, P1 param1, P2 param2);

        void onLoaded(K key, P1 param1, Collection<T> targets, R result);
    }

    /**
     * One load for one key. Every requester adds its target to the same task. The running flag is
     * read and written only under the loader's lock.
     */
    private final class Task implements Runnable {
        final K key;
        final P1 param1;
        final P2 param2;
        final Set<T> targets = new LinkedHashSet<T>();
        boolean running;

        Task(K key, P1 param1, P2 param2) {
            this.key = key;
            this.param1 = param1;
            this.param2 = param2;
        }

        @Override
        public void run() {
            R result = null;
            // Any Throwable from the callback becomes a null result. finish() still runs, so the
            // key leaves running and its thread slot is freed.
            try {
                result = callback != null ? callback.loadInBackground(key, param1, param2)
                        : targetCallback.doInBackground(key, param1, param2);
            } catch (Throwable t) {
                result = null;
            }
            final R r = result;
            // Results always reach onLoaded on the main thread, whatever thread did the load.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish(Task.this, r);
                }
            });
        }
    }

    private final int maxPending;
    private final int maxThreads;
    private final LoaderCallback<K, P1, P2, T, R> callback;
    private final Callback<K, P1, P2, T, R> targetCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LinkedHashMap<K, Task> waiting = new LinkedHashMap<K, Task>();
    private final Map<K, Task> running = new LinkedHashMap<K, Task>();
    private boolean paused;
    private boolean stopped;

    public AsyncLoader(LoaderCallback<K, P1, P2, T, R> callback) {
        // Defaults: 16 waiting loads, 2 at a time.
        this(16, 2, callback);
    }

    public AsyncLoader(int maxPending, int maxThreads, LoaderCallback<K, P1, P2, T, R> callback) {
        // Non-positive limits fall back to 16 waiting and 1 thread.
        this.maxPending = maxPending > 0 ? maxPending : 16;
        this.maxThreads = maxThreads > 0 ? maxThreads : 1;
        this.callback = callback;
        this.targetCallback = null;
    }

    public AsyncLoader(int maxPending, int maxThreads, Callback<K, P1, P2, T, R> callback) {
        this.maxPending = maxPending > 0 ? maxPending : 16;
        this.maxThreads = maxThreads > 0 ? maxThreads : 1;
        this.callback = null;
        this.targetCallback = callback;
    }

    /** Queues a load of key (for target, when given). */
    public void loadData(K key, P1 param1, P2 param2, T target) {
        if (key == null) {
            return;
        }
        synchronized (this) {
            // A new request undoes stop(), so results are delivered again.
            stopped = false;
            // A running load for the key is joined. The target is added to it, and it is not
            // queued again.
            Task task = running.get(key);
            if (task == null) {
                // The key is taken out here and put back below, which moves an already waiting key
                // to the newest end.
                task = waiting.remove(key);
            }
            if (task == null) {
                task = new Task(key, param1, param2);
            }
            if (target != null) {
                task.targets.add(target);
            }
            if (!task.running) {
                // most recent last: taken first
                waiting.put(key, task);
                // Drops the oldest entries until at most maxPending wait. With 16 waiting, a 17th
                // key evicts the first one queued, and its targets get no result.
                while (waiting.size() > maxPending) {
                    Iterator<K> it = waiting.keySet().iterator();
                    it.next();
                    it.remove();
                }
            }
        }
        // Called outside the lock, since schedule() starts threads and takes the lock itself.
        schedule();
    }

    public void load(K key, P1 param1, P2 param2, T target) {
        loadData(key, param1, param2, target);
    }

    /** Forgets target for key; a waiting load with no target left is dropped. */
    public synchronized void cancel(K key, T target) {
        Task task = waiting.get(key);
        if (task == null) {
            task = running.get(key);
        }
        if (task == null) {
            return;
        }
        // A running load is never stopped here. It still finishes, and it is delivered to whatever
        // targets remain.
        task.targets.remove(target);
        if (task.targets.isEmpty() && !task.running) {
            waiting.remove(key);
        }
    }

    /**
     * Only waiting loads are dropped. Running ones still deliver their results.
     */
    public synchronized void cancel() {
        waiting.clear();
    }

    /** The same as cancel(), pause() and resume() for every load, by the names other callers use. */
    public void cancelAll() {
        cancel();
    }

    public void pauseAll() {
        pause();
    }

    public void resumeAll() {
        resume();
    }

    public boolean isPending(K key) {
        return isLoading(key);
    }

    public synchronized boolean isLoading(K key) {
        return waiting.containsKey(key) || running.containsKey(key);
    }

    public void pause() {
        synchronized (this) {
            paused = true;
        }
    }

    public void resume() {
        synchronized (this) {
            paused = false;
            stopped = false;
        }
        schedule();
    }

    public synchronized void stop() {
        // Running loads still finish. Their result is delivered only if loadData() or resume()
        // cleared stopped in the meantime, and by then their targets are empty.
        stopped = true;
        waiting.clear();
        for (Task task : running.values()) {
            task.targets.clear();
        }
    }

    /**
     * Each pass moves one task from waiting to running under the lock, then starts its thread
     * outside it. It returns once paused, stopped, empty, or at maxThreads.
     */
    private void schedule() {
        while (true) {
            Task next;
            synchronized (this) {
                if (paused || stopped || waiting.isEmpty() || running.size() >= maxThreads) {
                    return;
                }
                // the latest request first: it is what the user looks at now
                K last = null;
                // Walks every key to reach the newest; n is at most maxPending.
                for (K k : waiting.keySet()) {
                    last = k;
                }
                next = waiting.remove(last);
                next.running = true;
                running.put(next.key, next);
            }
            // Starts a new thread for each load, with no pool. As a daemon, it never keeps the
            // process alive.
            Thread thread = new Thread(next, "AsyncLoader");
            thread.setDaemon(true);
            thread.start();
        }
    }

    /**
     * Runs on the main thread. The targets are copied under the lock, so the callback gets a
     * snapshot that later cancel() calls cannot change.
     */
    private void finish(Task task, R result) {
        Collection<T> targets;
        boolean deliver;
        synchronized (this) {
            running.remove(task.key);
            task.running = false;
            deliver = !stopped;
            targets = new ArrayList<T>(task.targets);
        }
        if (deliver) {
            if (callback != null) {
                callback.onLoaded(task.key, task.param1, task.param2, result);
            } else {
                targetCallback.onLoaded(task.key, task.param1, targets, result);
            }
        }
        // This load's slot is now free, so the next waiting load can start.
        schedule();
    }
}
