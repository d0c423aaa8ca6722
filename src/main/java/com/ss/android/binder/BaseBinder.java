package com.ss.android.binder;

import android.view.View;

import com.ss.android.binder.util.ViewHolder;

/**
 * Binds data to one view (a cell) of an item view. The ItemViewHolder attaches it to its view
 * and calls bind for each new item.
 */
public abstract class BaseBinder {
    private ItemViewHolder host;
    private ViewHolder holder;

    /**
     * Only ItemViewHolder.addCell calls this. Until then getHost, getView and getHolder return
     * null.
     */
    final void attach(ItemViewHolder host, View view) {
        this.host = host;
        this.holder = new ViewHolder(view);
    }

    public abstract void bind(Object data);

    /** The item view this cell belongs to. */
    public ItemViewHolder getHost() {
        return host;
    }

    /** The cell's view. */
    public View getView() {
        return holder != null ? holder.itemView : null;
    }

    /** Setters for the cell's view (text, visibility, click). */
    public ViewHolder getHolder() {
        return holder;
    }

    /**
     * Returns the same holder as getHolder.
     */
    public ViewHolder getViewHolder() {
        return holder;
    }
}
