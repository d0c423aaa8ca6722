package com.ss.android.article.base.feature.feedlist;

import android.view.View;

import com.ss.android.article.base.feature.model.CellRef;

/**
 * Interface to FeedListAdapter for providing info and actions.
 *
 */
public interface FeedActionCallback {

    /**
     * Name of the category the feed shows.
     */
    String getCategoryName();
    
    /**
     * Called when a popIcon in a feed item is clicked.
     */
    void handlePopIconClick(int position, View view, int popIconType);

    /**
     * Called when an item's "more action" icon is clicked.
     */
    void handleMoreActionClick(int position, View view, Object... actions);
    /**
     * Called when comment icon in an item is clicked.
     * 评论icon的点击
     */
    void handleCommentClick(int position, View view);
    /**
     * Called when a favored/recent read item is clicked for deletion.
     */
    void onDeleteFavorClick(CellRef cellRef);
    
    /**
     * Called when an item's view is clicked in general (but not the click on "more action" icon).
     * @param object the clicked object if any.
     */
    @Deprecated
    void handleItemClick(int position, View view, Object... object);
    
    /**
     * Together with setSendActionState, tracks a per-cell action so handlers can tell whether it
     * is already in progress and record whether it succeeded.
     */
    boolean hasSendAction(int action, CellRef cellRef);
    void setSendActionState(int action, CellRef cellRef, boolean success);

    /**
     * Lets handlers tell which kind of screen hosts the feed.
     */
    int contextType();

    /**
     * 是否在主的tab页
     */
    boolean isPrimaryPage();
}
