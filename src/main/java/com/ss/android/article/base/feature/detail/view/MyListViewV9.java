package com.ss.android.article.base.feature.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The comment list of a detail page. Its own scroll listener goes through ListViewScrollForwarder,
 * which also wakes the scroll bars of the enclosing DetailScrollView; reaching the top while
 * dragging down is reported to that view so it can take over the move.
 */
public class MyListViewV9 extends ListView {
    AbsListView.OnScrollListener scrollListener;
    RedrawThrottle redrawThrottle;
    ScrollListener<android.view.View> detailScrollListener;
    private int lastFirstVisibleItem;
    private int lastVisibleItemCount;

    public MyListViewV9(Context context) {
        super(context);
        init();
    }

    public MyListViewV9(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyListViewV9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Registers the forwarder on ListView itself, since the override below only stores a
        // listener and never registers it.
        super.setOnScrollListener(new ListViewScrollForwarder(this));
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Only stored: the forwarder from init stays the list's one registered listener, so
        // callers cannot replace it.
        this.scrollListener = listener;
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                   int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only finger drags with a vertical move are reported; flings and programmatic
        // over-scrolls pass straight through.
        if (detailScrollListener != null && isTouchEvent && deltaY != 0) {
            int visibleItemCount = getChildCount();
            // Passes the first position and child count from the previous report, then records the
            // current ones; the first report sends 0 and 0. A deltaY below 0 is a move toward the
            // top.
            detailScrollListener.onListScrolled(this, lastFirstVisibleItem, deltaY < 0,
                    lastVisibleItemCount, visibleItemCount);
            lastFirstVisibleItem = getFirstVisiblePosition();
            lastVisibleItemCount = visibleItemCount;
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }
}
