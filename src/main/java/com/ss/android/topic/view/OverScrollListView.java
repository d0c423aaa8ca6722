/*
 * List view that lets several scroll listeners coexist and forwards vertical over-scroll to one
 * listener. It also registers itself with the nearest ScrollDownLayout ancestor when attached.
 */
package com.ss.android.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.ss.android.common.view.ScrollDownLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class OverScrollListView extends ListView {
    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls super directly because this class's setOnScrollListener only appends to
        // scrollListeners, so the dispatcher is the one listener that ListView itself holds.
        super.setOnScrollListener(new ScrollListenerDispatcher(this));
    }

    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Walks up from the direct parent and stops at the first ScrollDownLayout; with none
        // found, nothing is registered.
        while (parent != null) {
            if ((parent instanceof ScrollDownLayout)) {
                ((ScrollDownLayout) parent).setAssociatedListView(this);
                break;
            }
            parent = parent.getParent();
        }
    }

    private com.handmark.pulltorefresh.library.c overScrollListener;

    protected final boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (this.overScrollListener != null) {
            // Reported before the default handling on every over-scroll attempt, with only the
            // vertical delta and scroll position.
            this.overScrollListener.a(deltaY, scrollY);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * Copy-on-write, so a listener added during dispatch does not break the running iteration.
     */
    List<OnScrollListener> scrollListeners = new CopyOnWriteArrayList<AbsListView.OnScrollListener>();

    public final void setOnScrollListener(OnScrollListener listener) {
        this.scrollListeners.add(listener);
    }

    public final void setOverScrollListener(com.handmark.pulltorefresh.library.c listener) {
        this.overScrollListener = listener;
    }

}
