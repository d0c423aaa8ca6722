/*
 * Mutable paging state for a feed list: loaded items, offset, cursor, loading flags and a small
 * state code. States are copied with copyFrom, which the copy constructor also uses, and cleared
 * with reset. updateState moves the code to 2, from 1 on error or from 0 otherwise.
 */
package com.ss.android.article.base.feature.feed.presenter;

import com.ss.android.article.base.feature.model.CellRef;

import java.util.ArrayList;
import java.util.List;

public final class FeedListState {
    public long cursor;
    public boolean hasMore;
    public List<CellRef> items;
    public long lastBehotTime;
    private int lastCount;
    private int lastFlag;
    public long lastTime;
    public boolean loading;
    public int offset;
    public int state;

    public FeedListState() {
        this(null);
    }

    /**
     * Starts cursor at -1, then copies the given state, or for null applies the defaults including
     * cursor -1.
     */
    public FeedListState(FeedListState feedListState) {
        cursor = -1;
        copyFrom(feedListState);
    }

    /**
     * Unlike copyFrom(null), reset leaves cursor, position, canLoadMore, hasMoreLocal,
     * hasMoreRemote, cacheTime and selectedIndex unchanged and keeps the same items list object.
     */
    public final void reset() {
        if (items == null)
            items = new ArrayList<>();
        items.clear();
        offset = 0;
        hasMore = true;
        canRefresh = true;
        loading = false;
        state = 0;
        lastTime = 0;
        lastBehotTime = 0;
        lastCount = 0;
        lastFlag = 0;
    }

    public final void copyFrom(FeedListState feedListState) {
        // Copying onto itself does nothing. When both states share one items list it is left
        // alone, since clearing it first would also empty the source. Otherwise the items are
        // copied into this object's own list, sharing element references.
        if (feedListState != this) {
            if (items == null)
                items = new ArrayList<>();
            if (feedListState != null) {
                if (feedListState.items != items) {
                    items.clear();
                    if (feedListState.items != null)
                        items.addAll(feedListState.items);
                }
                offset = feedListState.offset;
                position = feedListState.position;
                canLoadMore = feedListState.canLoadMore;
                hasMoreLocal = feedListState.hasMoreLocal;
                hasMoreRemote = feedListState.hasMoreRemote;
                cacheTime = feedListState.cacheTime;
                selectedIndex = feedListState.selectedIndex;
                hasMore = feedListState.hasMore;
                canRefresh = feedListState.canRefresh;
                loading = feedListState.loading;
                state = feedListState.state;
                lastTime = feedListState.lastTime;
                lastBehotTime = feedListState.lastBehotTime;
                lastCount = feedListState.lastCount;
                lastFlag = feedListState.lastFlag;
                cursor = feedListState.cursor;
            } else {
                items.clear();
                offset = 0;
                hasMore = true;
                canRefresh = true;
                loading = false;
                state = 0;
                lastTime = 0;
                lastBehotTime = 0;
                lastCount = 0;
                lastFlag = 0;
                cursor = -1;
            }
        }
    }

    /**
     * Example: state 1 with an error becomes 2, and state 0 without an error becomes 2. State 0
     * with an error and state 1 without one stay unchanged.
     */
    public final void updateState(boolean error) {
        if (error) {
            if (state == 1)
                state = 2;
        } else {
            if (state == 0)
                state = 2;
        }
    }

    public boolean canRefresh;
    /** Read by the favourite and history lists: more pages on the server, cache age, position. */
    public boolean canLoadMore;
    /** More items wait in the local cache. */
    public boolean hasMoreLocal;
    public boolean hasMoreRemote;
    public long cacheTime;
    public int position;
    public int selectedIndex;
    }
