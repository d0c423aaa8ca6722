package com.ss.android.sdk.core;

import com.ss.android.sdk.model.DiggRequest;

import java.util.ArrayList;
import java.util.List;

/** The comments of an item loaded so far in one order (hot or recent), with its paging state. */
public class CommentList {
    public final List<DiggRequest> comments = new ArrayList<DiggRequest>();
    public int totalCount;
    /** The server offset of the next page. */
    public int offset;
    public boolean hasMore = true;
    public boolean banComment;
    public long updateTime;

    public CommentList() {
    }

    /** A copy (own comment list) of another list. */
    public CommentList(CommentList other) {
        // A null source leaves the defaults: no comments, zero counts, hasMore true.
        if (other != null) {
            // Only the entries are copied, so adding to one list leaves the other as it was. The
            // DiggRequest objects themselves are shared.
            comments.addAll(other.comments);
            totalCount = other.totalCount;
            offset = other.offset;
            hasMore = other.hasMore;
            banComment = other.banComment;
            updateTime = other.updateTime;
        }
    }
}
