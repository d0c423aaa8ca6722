/*
 * Adapter base for a ListView that reports row impressions to an ActionListener; it works like
 * AbsImpressionAdapter but is tied to ListView and keeps a Context. Rows carry their
 * ImpressionItem as their view tag: getItems gathers those tags from the visible children, and
 * onMovedToScrapHeap reports a recycled row's item as detached and then resets it. The listener
 * comes lazily from getListener, attachAdapter and detachAdapter report the adapter as a source,
 * and paused keeps a detach from being repeated.
 */
package com.ss.android.action.impression;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapater改造，上层需要继承该类之后，才能适用
 */
public abstract class ListImpressionAdapter extends BaseAdapter
        implements ItemSource, AbsListView.RecyclerListener {
    public WeakReference<ListView> viewRef;
    public Context context;
    public ActionListener listener;
    public boolean enabled = true;
    /**
     * In this class only attachAdapter clears it, and detachAdapter returns early while it is
     * true.
     */
    public boolean paused = true;


    public ListImpressionAdapter(Context Context) {
        this.context = Context;
    }

    public final void setView(ListView listView) {
        this.viewRef = listView == null ? null : new WeakReference(listView);
        viewRef = this.viewRef;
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
        final ListView view = getView2();
        // Returns null, not an empty list, when no ListView is set or it has been collected.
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

    public final ListView getView2() {
        return viewRef != null ? viewRef.get() : null;
    }

    public ActionListener getListener() {
        return listener;
    }

    /**
     * getListener returns the field unless a subclass overrides it, so this lookup only changes
     * anything in such subclasses.
     */
    public final void ensureListener() {
        if (listener == null) {
            listener = getListener();
        }
    }

    public final void attachAdapter() {
        ensureListener();
        if (listener == null) {
            return;
        }
        listener.onSourceAttached(this);
        paused = false;
    }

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

    @Override
    public void onMovedToScrapHeap(View view) {
        Object obj = view != null ? view.getTag() : null;
        if (obj instanceof ImpressionItem) {
            final ImpressionItem item = (ImpressionItem) obj;
            ensureListener();
            if (listener != null && item != null) {
                listener.onItemDetached(item);
            }
            // Reset runs even when no listener exists, so a recycled row does not carry the old
            // item's data.
            item.reset();
        }
    }



    /** The list recycled its rows (e.g. the data set was replaced); subclasses release row state. */
    public void onRecycle() {
    }
}
