/*
 * Accumulates the comment cells of one tab across pages. Each fetched page arrives as its own
 * CommentList and is merged into the long-lived one, which appends cells it lacks and takes over
 * the page's flags and total. A counter hands out increasing request ids, and removeById drops a
 * deleted comment.
 */
package com.ss.android.article.base.feature.detail.presenter;

import com.ss.android.article.base.feature.detail.model.FeedCell;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One page-accumulated comment tab; hasMore starts true so the first load is attempted, and
 * totalCount -1 means unknown.
 */
public final class CommentList
{
    public final List<FeedCell> items = new ArrayList<FeedCell>();
    public boolean hasMore;
    public boolean loaded;
    public long timestamp;
    public int counter;
    public boolean banned;
    public int showAddForum;
    public boolean noComment;

    public int pageCount;
    public int totalCount;
    
    public boolean goTopicDetail;

    public CommentList()
    {
        hasMore = true;
        totalCount = -1;
        counter = 0;
        pageCount = 0;
    }

    /**
     * A type of -1 means no cell-type filter, so every new cell is kept.
     */
    public final void merge(CommentList list)
    {
        mergeFiltered(list, -1);
    }

    public final void mergeFiltered(CommentList list, int type)
    {
        if (list == null)
            return;
        // Marks the tab loaded on its first merge, even when the page brings no cells.
        if (!loaded)
            loaded = true;
        for (Iterator<FeedCell> iter = list.items.iterator(); iter
                .hasNext();) {
            FeedCell cell = iter.next();
            if (type == -1) {
                // Duplicates are found with FeedCell.equals, so a cell repeated on a later page is
                // not added again.
                if (!items.contains(cell)) {
                    items.add(cell);
                }
            }
            else {
                if (!items.contains(cell) && cell.cellType == type) {
                    items.add(cell);
                }
            }
        }

        // These flags and the total are replaced by the latest page's values, not combined with
        // earlier ones.
        hasMore = list.hasMore;
        banned = list.banned;
        showAddForum = list.showAddForum;
        noComment = list.noComment;
        totalCount = list.totalCount;
        goTopicDetail = list.goTopicDetail;
    }

    public final boolean isFinished()
    {
        // True only when the server reports no more pages and the tab holds no cells at all.
        return !hasMore && items.size() == 0;
    }


    public final int nextRequestId()
    {
        // Starts from 0, so the first id handed out is 1.
        counter++;
        return counter;
    }

    public final boolean removeById(long commentId)
    {
        if (items.size() == 0) {
            return false;
        }
        for (Iterator<FeedCell> iter = items.iterator(); iter.hasNext();) {
            FeedCell cell = iter.next();
            // Only cells of type 1 match, and the id is compared with the cell's timestamp field;
            // just the first match is removed.
            if (cell.cellType == 1
                    && commentId == cell.timestamp) {
                iter.remove();
                return true;
            }
        }

        return false;
    }
}
