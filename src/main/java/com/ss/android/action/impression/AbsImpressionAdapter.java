/*
 * Base list adapter that reports impression items to an ActionListener. Each row view carries its
 * ImpressionItem as its view tag: getItems collects those tags from the visible children, and
 * onMovedToScrapHeap reports a recycled row's item as detached and then clears it. The listener is
 * resolved lazily from getListener, which subclasses override; attachAdapter and detachAdapter
 * report the adapter as a source, and the paused flag keeps a detach from being reported twice.
 */
package com.ss.android.action.impression;

import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapater改造，上层需要继承该类之后，才能适用
 */
public abstract class AbsImpressionAdapter<T extends AbsListView> extends BaseAdapter
        implements ItemSource, AbsListView.RecyclerListener {

    /**
     * Weak, so the adapter does not keep a discarded list view alive; getView3 returns null once
     * the view is collected.
     */
    public WeakReference<T> viewRef;
    public ActionListener listener;
    public boolean enabled = true;
    /**
     * Starts true, so detachAdapter does nothing until attachAdapter or attachItem has run.
     */
    private boolean paused = true;

    public final void setView(T absListView) {
        this.viewRef = absListView == null ? null : new WeakReference(absListView);
        viewRef = this.viewRef;
    }

    /**
     * getListener returns the field itself unless it is overridden, so this lookup only has an
     * effect in subclasses that supply a listener.
     */
    private void ensureListener() {
        if (listener == null) {
            listener = getListener();
        }
    }

    public final void attachItem(ImpressionItem item) {
        ensureListener();
        if (listener == null || item == null)
            return;

        listener.onItemAttached(item);
        // Attaching an item also clears paused, so a later detachAdapter does report the source as
        // detached.
        paused = false;
    }

    public final void detachItem(ImpressionItem item) {
        ensureListener();
        if (listener == null || item == null)
            return;

        listener.onItemDetached(item);
    }


    public final T getView3() {
        return viewRef != null ? viewRef.get() : null;
    }

    @Override
    public void onMovedToScrapHeap(View view) {
        Object obj = view != null ? view.getTag() : null;
        if (obj instanceof ImpressionItem) {
            final ImpressionItem item = (ImpressionItem) obj;
            detachItem(item);
            // Cleared after the detach report, so the listener still sees the item's data.
            item.reset();
        }
    }

    public ActionListener getListener() {
        return listener;
    }

    /**
     * 从监听器中移除当前Adapter
     */
    public final void detachAdapter() {
        if (paused) {
            return;
        }
        ensureListener();
        if (listener == null) {
            return;
        }
        listener.onSourceDetached(this);
        paused = true;
    }

    public final void attachAdapter() {
        ensureListener();
        if (listener == null) {
            return;
        }
        listener.onSourceAttached(this);
        paused = false;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean canShow(int position, ImpressionItem item) {
        return enabled;
    }

    @Override
    public final List<ImpressionItem> getItems() {
        final AbsListView view = getView3();
        // Returns null, not an empty list, when no view is set or it has been collected; children
        // without an ImpressionItem tag are skipped.
        if (view == null) return null;
        final int count = view.getChildCount();
        final List<ImpressionItem> impressionItems = new ArrayList();

        for (int i = 0; i < count; i++) {
            final View child = view.getChildAt(i);

            final Object obj = child.getTag();
            final ImpressionItem item = obj instanceof ImpressionItem ? (ImpressionItem) obj : null;
            if (item == null) continue;

            impressionItems.add(item);
        }
        return impressionItems;
    }
}
