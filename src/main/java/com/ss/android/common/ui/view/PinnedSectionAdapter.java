package com.ss.android.common.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list adapter for a PinnedHeaderListView: the rows come from getItemView; a subclass that has
 * a pinned header creates it in createHeaderView.
 */
public abstract class PinnedSectionAdapter extends BaseAdapter implements PinnedHeaderListView.PinnedHeaderAdapter {
    /**
     * The context the adapter was created with, for subclasses to inflate rows.
     */
    protected final Context context;

    public PinnedSectionAdapter(Context context) {
        this.context = context;
    }

    /**
     * The row view for position. Every row goes through here, since getView only forwards.
     */
    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    /**
     * Null means the list gets no pinned header. A subclass that has one overrides this.
     */
    @Override
    public View createHeaderView(ViewGroup group) {
        return null;
    }

    /**
     * Nothing to set up by default.
     */
    @Override
    public void onHeaderAttached(PinnedHeaderListView listView) {
    }
}
