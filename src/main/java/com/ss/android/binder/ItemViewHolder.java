package com.ss.android.binder;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * An item view with its cells: each cell (a BaseBinder on a child view, by id) binds its part of
 * the item.
 */
public class ItemViewHolder {
    public final View itemView;
    public final Context context;
    private final List<BaseBinder> cells = new ArrayList<BaseBinder>();

    public ItemViewHolder(View itemView) {
        this.itemView = itemView;
        this.context = itemView.getContext();
    }

    /** Adds a cell on the child view of id (the item view itself when id is its own). */
    public ItemViewHolder addCell(int id, BaseBinder binder) {
        // The item view itself is used when its own id matches.
        View view = itemView.getId() == id ? itemView : itemView.findViewById(id);
        // A missing view or a null binder is skipped silently, so that cell is never bound.
        if (view != null && binder != null) {
            binder.attach(this, view);
            cells.add(binder);
        }
        return this;
    }

    /**
     * Cells bind in the order they were added, all with the same data.
     */
    public void bind(Object data) {
        for (BaseBinder cell : cells) {
            cell.bind(data);
        }
    }
}
