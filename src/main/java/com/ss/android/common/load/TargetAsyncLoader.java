package com.ss.android.common.load;

import java.util.Collection;

/**
 * An AsyncLoader whose loads are for targets (the image views of a list): the result goes to
 * every target still waiting for the key.
 */
public class TargetAsyncLoader<K, P1, P2, T, R> extends AsyncLoader<K, P1, P2, T, R> {

    /** Does the load and takes its result. */
    public interface LoaderProxy<K, P1, P2, T, R> {
        R loadInBackground(K key, P1 param1, P2 param2);

        void onLoaded(K key, P1 param1, Collection<T> targets, R result);
    }

    /**
     * The order differs from the super constructor: maxThreads comes first here. (2, 16, proxy)
     * means 2 threads and 16 waiting loads.
     */
    public TargetAsyncLoader(int maxThreads, int maxPending, final LoaderProxy<K, P1, P2, T, R> proxy) {
        // Forwards to the proxy. The targets it gets are a snapshot of those still registered when
        // the load finished.
        super(maxPending, maxThreads, new Callback<K, P1, P2, T, R>() {
            @Override
            public R doInBackground(K key, P1 param1, P2 param2) {
                return proxy.loadInBackground(key, param1, param2);
            }

            @Override
            public void onLoaded(K key, P1 param1, Collection<T> targets, R result) {
                proxy.onLoaded(key, param1, targets, result);
            }
        });
    }

    /**
     * addTask and enqueue both do exactly what loadData does.
     */
    public void addTask(K key, P1 param1, P2 param2, T target) {
        loadData(key, param1, param2, target);
    }

    public void enqueue(K key, P1 param1, P2 param2, T target) {
        loadData(key, param1, param2, target);
    }

    public void cancelTask(K key, T target) {
        cancel(key, target);
    }

    /**
     * Drops waiting loads only; running ones still deliver.
     */
    public void clearQueue() {
        cancel();
    }
}
