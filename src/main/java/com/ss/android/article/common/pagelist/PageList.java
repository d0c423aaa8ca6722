/*
 * Abstract paged loader driven by retrofit-style calls. load asks the subclass for a Call through
 * createRequest, marks itself loading, notifies the listeners and enqueues the call with itself as
 * the callback. onResponse and onFailure drop any call that is not the current request. A
 * successful page goes through checkHasMore and onPageLoaded before the listeners are told, and
 * every finish clears the loading, refreshing and request state. reload forces a fresh load even
 * when no more pages remain.
 */
package com.ss.android.article.common.pagelist;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.retrofit2.ApiResponse;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.Callback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

public abstract class PageList<P, T> implements Callback<P> {
    public P data;
    /**
     * Starts true so the first load is allowed. After that, it is set only from checkHasMore on
     * each non-null page.
     */
    public boolean hasMore = true;
    public List<T> items = new ArrayList<T>();
    public boolean loading;
    private boolean refreshing;
    public final List<PageListListener> listeners = new ArrayList<PageListListener>();
    /**
     * The one call currently in flight. Responses from any other call are treated as stale and
     * ignored.
     */
    private Call<P> request;

    // The executor and handler are created once but not kept.
    static {
        Executors.newSingleThreadExecutor(new com.bytedance.common.utility.concurrent.NamedThreadFactory("PageList"));
        new Handler(Looper.getMainLooper());
    }

    public final void load() {
        // Skips the call when a load is already running. It also skips it when there are no more
        // pages, unless a refresh was requested.
        if (!this.loading && (hasMore || refreshing)) {
            Call<P> newRequest = createRequest();
            loading = true;
            request = newRequest;
            boolean needsFull = needsFullLoad();
            for (PageListListener listener : listeners) {
                listener.onLoadStarted(needsFull, false);
            }
            request.enqueue(this);
            System.currentTimeMillis();
        }
    }

    @Override
    public final void onResponse(Call<P> call, ApiResponse<P> response) {
        // A response for a cancelled or replaced call does not match the current request, so it is
        // dropped without touching the state.
        if (call != request) {
            return;
        }
        onSuccess(response.body);
    }

    public abstract void onPageLoaded(P page, List<T> items);

    @Override
    public final void onFailure(Call<P> call, Throwable error) {
        if (call != request) {
            return;
        }
        // Computed before refreshing is cleared, so the listeners learn whether the failed load
        // was a first or refresh load.
        boolean needsFull = needsFullLoad();
        loading = false;
        refreshing = false;
        request = null;
        for (PageListListener listener : this.listeners) {
            listener.onLoadFailed(needsFull, error);
        }
    }

    public abstract boolean checkHasMore(P page);

    /**
     * Cancels any in-flight call first, so its late response fails the identity check. Setting
     * refreshing lets load run even when hasMore is false.
     */
    public final void reload() {
        refreshing = true;
        if (loading && request != null) {
            request.cancel();
            loading = false;
            request = null;
        }
        load();
    }

    public final void onSuccess(P data) {
        // Taken before data is assigned, so the first page reports a full load even though data is
        // set below.
        boolean needsFull = this.needsFullLoad();
        // A null body notifies no listener, but the loading state is still cleared below, so
        // another load can start.
        if (data != null) {
            hasMore = checkHasMore(data);
            onPageLoaded(data, items);
            this.data = data;
            for (PageListListener listener : listeners) {
                listener.onLoadFinished(needsFull, false);
            }
        }

        loading = false;
        refreshing = false;
        request = null;
    }

    public abstract Call<P> createRequest();

    /**
     * True before any page has arrived and during a reload.
     */
    public final boolean needsFullLoad() {
        return this.data == null || this.refreshing;
    }
}
