package com.ss.android.article.base.feature.update.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.common.ui.view.PinnedSectionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pinned-list adapter whose rows are split into titled sections: each section is one header row
 * followed by its data rows. Subclasses lay out the sections in buildSections (addSection with the
 * row count and the header object, in data order) and bind data rows by data position.
 */
public abstract class SectionedAdapter extends PinnedSectionAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Section i has sectionCounts[i] data rows and its header object at sectionTitles[i];
     * addSection keeps both lists the same length.
     */
    private final List<Integer> sectionCounts = new ArrayList<>();
    private final List<Object> sectionTitles = new ArrayList<>();
    private boolean sectionsBuilt;

    public SectionedAdapter(Context context) {
        super(context);
    }

    protected abstract int getDataCount();

    protected abstract int getMaxSectionCount();

    protected abstract View createHeaderView(Context context, ViewGroup parent);

    protected abstract void bindHeaderView(View view, Object title);

    /**
     * Clears the sections; subclasses call it first and then add theirs.
     */
    protected void buildSections() {
        sectionCounts.clear();
        sectionTitles.clear();
    }

    protected final void addSection(int count, Object title) {
        // Sections beyond getMaxSectionCount are not added.
        if (sectionCounts.size() < getMaxSectionCount()) {
            sectionCounts.add(count);
            sectionTitles.add(title);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The sections are rebuilt before super, so the list reads the new layout.
        sectionsBuilt = true;
        buildSections();
        super.notifyDataSetChanged();
    }

    /**
     * The header object of the list position, or null when the position is a data row.
     */
    private Object headerAt(int position) {
        int start = 0;
        for (int i = 0; i < sectionCounts.size(); i++) {
            if (position == start) {
                return sectionTitles.get(i);
            }
            // The next header follows this header and its rows: with counts 2 and 3, headers sit
            // at 0 and 3.
            start += sectionCounts.get(i) + 1;
        }
        return null;
    }

    private boolean isHeader(int position) {
        int start = 0;
        for (int i = 0; i < sectionCounts.size(); i++) {
            if (position == start) {
                return true;
            }
            start += sectionCounts.get(i) + 1;
        }
        return false;
    }

    /**
     * Maps a list position to the data position, skipping the header rows before it.
     */
    protected final int getDataPosition(int position) {
        // With counts 2 and 3, position 4 has the headers at 0 and 3 at or before it, so data
        // position 2.
        int headers = 0;
        int start = 0;
        for (int i = 0; i < sectionCounts.size(); i++) {
            if (position < start) {
                break;
            }
            headers++;
            start += sectionCounts.get(i) + 1;
        }
        return position - headers;
    }

    @Override
    public int getCount() {
        // The first getCount builds the sections if notifyDataSetChanged has not yet.
        if (!sectionsBuilt) {
            sectionsBuilt = true;
            buildSections();
        }
        int count = getDataCount();
        // Headers count only when there is data, so an empty list shows none; 5 data rows in 2
        // sections give 7.
        return count > 0 ? count + sectionCounts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A header row yields its header object, a data row its boxed data position.
        return isHeader(position) ? headerAt(position) : Integer.valueOf(getDataPosition(position));
    }

    @Override
    public int getViewTypeCount() {
        // Headers and data rows never share a recycled view.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows cannot be tapped or selected.
        return !isHeader(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isHeader(position)) {
            // convertView comes only from another header row, since getItemViewType keeps the two
            // types apart.
            View view = convertView != null ? convertView : createHeaderView(parent.getContext(), parent);
            bindHeaderView(view, headerAt(position));
            return view;
        }
        // Data rows are bound by data position, so subclasses index their data directly.
        return getItemView(getDataPosition(position), convertView, parent);
    }
}
