package com.ss.android.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * A layout whose header may be pulled down while its list is scrolled to the top. The list it
 * follows reports its scrolling through scrollListener; refreshState re-reads whether the list is
 * at its top.
 */
public class ScrollDownLayout extends FrameLayout {
    public AbsListView associatedListView;
    /**
     * The caller must set this on the list; neither setter here attaches it.
     */
    public final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            refreshState();
        }
    };
    /**
     * Starts true and stays so until refreshState reads a list.
     */
    private boolean listAtTop = true;

    public ScrollDownLayout(Context context) {
        super(context);
    }

    public ScrollDownLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollDownLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAssociatedListView(AbsListView listView) {
        associatedListView = listView;
        refreshState();
    }

    /**
     * Unlike setAssociatedListView, leaves listAtTop as it was until the next refreshState.
     */
    public void bindListView(AbsListView listView) {
        associatedListView = listView;
    }

    /** Whether the list shows its first row at the top. */
    public void refreshState() {
        AbsListView list = associatedListView;
        // No list or no rows laid out counts as at the top.
        if (list == null || list.getChildCount() == 0) {
            listAtTop = true;
            return;
        }
        // The first row must be showing and its top not above the top padding; a first row partly
        // scrolled away means not at top.
        listAtTop = list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    public boolean isListAtTop() {
        return listAtTop;
    }
}
