package com.ss.android.sdk.model;

import com.ss.android.model.Article;

import java.util.ArrayList;
import java.util.List;

/**
 * One page request of an item's comments and, once CommentQueryThread ran, its answer.
 * errorCode on failure: 12 no network, 14 timeout, 15 network error, other values a load error.
 */
public class CommentQuery {
    public final int requestId;
    public final Article article;
    public final boolean hotOrder;
    public final boolean refresh;
    /**
     * The server offset of this page; count is the page size asked for.
     */
    public final int offset;
    public final int count;
    public final boolean dualMode;

    /**
     * Filled in by CommentQueryThread. errorCode stays 0 when the load succeeds.
     */
    public int errorCode;
    public boolean banComment;
    public boolean hasMore;
    public int totalCount;
    /**
     * Parsed comments are appended here and never cleared.
     */
    public final List<DiggRequest> comments = new ArrayList<DiggRequest>();
    public final List<DiggRequest> topComments = new ArrayList<DiggRequest>();

    public CommentQuery(int requestId, Article article, boolean hotOrder, boolean refresh, int offset, int count,
                        boolean dualMode) {
        this.requestId = requestId;
        this.article = article;
        this.hotOrder = hotOrder;
        this.refresh = refresh;
        this.offset = offset;
        this.count = count;
        this.dualMode = dualMode;
    }
}
