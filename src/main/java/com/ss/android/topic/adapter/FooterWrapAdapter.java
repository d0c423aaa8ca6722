/*
 * Shows the wrapped adapter's rows between a list of header views and a list of footer views,
 * mapping each list position to one of the three parts. Positions run through headers first, then
 * the inner rows, then footers: with 2 headers, 3 rows and 1 footer the count is 6, position 4 is
 * inner row 2, and position 5 is footer 0. Header and footer views are returned as they are,
 * report id -1, are never enabled, and use the ignored view type.
 */
package com.ss.android.topic.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list adapter with header views before its rows (addView) and footer views after them
 * (views, also named footers). Changes of the wrapped adapter pass through.
 */
public class FooterWrapAdapter extends BaseAdapter {
    private final List<View> headers = new ArrayList<>();
    /**
     * addView only adds headers, so footers go straight into this list, and adding to it does not
     * notify observers.
     */
    public final List<View> views = new ArrayList<>();
    /**
     * The same list object as views, not a copy.
     */
    public final List<View> footers = views;
    private final ListAdapter adapter;

    public FooterWrapAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        if (adapter != null) {
            // Forwards the wrapped adapter's changes so that the list redraws when the inner rows
            // change.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }
    }

    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    /** Adds a header view once. */
    public void addView(View view) {
        // A view already present as a header or as a footer is not added again.
        if (view != null && !headers.contains(view) && !views.contains(view)) {
            headers.add(view);
            notifyDataSetChanged();
        }
    }

    public void removeView(View view) {
        // The non-short-circuit | makes both remove calls run, so the view is taken out of
        // whichever list holds it.
        if (headers.remove(view) | views.remove(view)) {
            notifyDataSetChanged();
        }
    }

    private int innerCount() {
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    public int getCount() {
        return headers.size() + innerCount() + views.size();
    }

    @Override
    public Object getItem(int position) {
        int inner = position - headers.size();
        if (inner < 0) {
            return headers.get(position);
        }
        if (inner < innerCount()) {
            return adapter.getItem(inner);
        }
        // Index into the footers, e.g. inner 3 with 3 inner rows gives footer 0.
        return views.get(inner - innerCount());
    }

    @Override
    public long getItemId(int position) {
        int inner = position - headers.size();
        if (inner >= 0 && inner < innerCount()) {
            return adapter.getItemId(inner);
        }
        return -1L;
    }

    @Override
    public boolean hasStableIds() {
        return adapter != null && adapter.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        // The extra type keeps the count at least 1 when there is no wrapped adapter, since
        // ListView needs at least one type.
        return (adapter != null ? adapter.getViewTypeCount() : 0) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        int inner = position - headers.size();
        if (inner >= 0 && inner < innerCount()) {
            return adapter.getItemViewType(inner);
        }
        // IGNORE_ITEM_VIEW_TYPE keeps ListView from recycling header and footer views into inner
        // rows.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int inner = position - headers.size();
        if (inner < 0) {
            return headers.get(position);
        }
        if (inner < innerCount()) {
            return adapter.getView(inner, convertView, parent);
        }
        return views.get(inner - innerCount());
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False because header and footer positions are always disabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int inner = position - headers.size();
        return inner >= 0 && inner < innerCount() && adapter.isEnabled(inner);
    }
}
