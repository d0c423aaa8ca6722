/*
 * Describes one page request of an essay list with immutable parameters set in the constructor. It
 * also carries the answer: QueryThread adds the parsed items and sets hasMore on the same object,
 * then hands it back through QueryCallbackHandler. The caller can then match the answer to its
 * request by requestId.
 */
package com.ss.android.essay.base.model;

import java.util.ArrayList;
import java.util.List;

/** One page request of an essay list and, once answered, its items and whether more follow. */
public class ItemQuery {
    public final int requestId;
    /**
     * When true, QueryThread makes no request and reports the query as failed.
     */
    public final boolean offline;
    public final String tag;
    /**
     * QueryThread sends min_time and max_time only when they are positive, so 0 leaves that bound
     * out.
     */
    public final long minTime;
    public final long maxTime;
    public final int count;
    public final int listType;
    public final boolean refresh;
    public final boolean pullDown;
    public final boolean auto;
    public final String extra;
    public final int flag;
    /**
     * Filled by the worker thread before the query is handed back; it starts empty and is never
     * replaced.
     */
    public List<EssayItem> items = new ArrayList<>();
    public boolean hasMore;

    public ItemQuery(int requestId, boolean offline, String tag, long minTime, long maxTime, int count, int listType,
                     boolean refresh, boolean pullDown, boolean auto, String extra, int flag) {
        this.requestId = requestId;
        this.offline = offline;
        this.tag = tag;
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.count = count;
        this.listType = listType;
        this.refresh = refresh;
        this.pullDown = pullDown;
        this.auto = auto;
        this.extra = extra;
        this.flag = flag;
    }
}
