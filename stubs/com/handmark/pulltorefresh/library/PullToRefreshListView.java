// Stands in for the pull-to-refresh library's list view (not served): pull to refresh over a
// ListView, whose over-scrolls and scroll changes can be listened to; its empty view shows in its place.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    private com.handmark.pulltorefresh.library.e.a viewScrollListener;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected final ListView a(Context context, AttributeSet attrs) {
        ListView list = b(context, attrs);
        list.setId(android.R.id.list);
        return list;
    }

    /** Makes the list; a subclass may give its own list. */
    protected ListView b(Context context, AttributeSet attrs) {
        return new InternalListView(context, attrs);
    }

    public final void setOnViewScrollListener(com.handmark.pulltorefresh.library.e.a listener) {
        viewScrollListener = listener;
    }

    /** The list that reports its over-scrolls and scroll changes to the widget's listeners. */
    final class InternalListView extends ListView {

        InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /** The empty view is put in the list's place, which the list gives it while it has no items. */
        @Override
        public void setEmptyView(View emptyView) {
            // The library hands the empty view to the widget, which moves it into its own frame.
            // Here it is added to the list's parent, and only when it has no parent.
            if (emptyView != null && emptyView.getParent() == null) {
                ((ViewGroup) getParent()).addView(emptyView);
            }
            super.setEmptyView(emptyView);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            boolean result = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);
            if (g != null) {
                g.a(deltaY, scrollY);
            }
            return result;
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (viewScrollListener != null) {
                viewScrollListener.onViewScrollChanged(l, t, oldl, oldt);
            }
        }
    }
}
