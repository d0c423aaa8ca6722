/*
 * A pull-to-refresh list view whose inner list is an OverScrollListView. b creates that list from
 * the given attributes and sets the inherited g as its over-scroll listener, so vertical
 * over-scroll reaches g. The constructors only pass their arguments through.
 */
package com.ss.android.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class ContentPullToToRefreshListView extends PullToRefreshListView {

    public ContentPullToToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContentPullToToRefreshListView(Context context) {
        super(context);
    }

    public ContentPullToToRefreshListView(Context context, Mode mode, AnimationStyle style) {
        super(context, mode, style);
    }

    public ContentPullToToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    protected final ListView b(Context context, AttributeSet attrs) {
        OverScrollListView overScrollListView = new OverScrollListView(context, attrs);
        overScrollListView.setOverScrollListener(g);
        return overScrollListView;
    }
}
