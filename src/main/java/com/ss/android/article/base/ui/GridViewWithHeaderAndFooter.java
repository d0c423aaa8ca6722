/*
 * Wraps the caller's adapter in WrapperAdapter, which puts one full row of cells per header before
 * the items and one per footer after them, padding the last item row with invisible cells so
 * footers start a fresh row. Wrapper positions map back to the caller's adapter by subtracting the
 * header cells. Adding a header or footer builds a new wrapper, which also reads the column count
 * again.
 */
package com.ss.android.article.base.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid with full-width header and footer views above and below its items. Each header or footer
 * takes one whole row: its first cell holds the view, laid out across the grid's width, and the
 * other cells of the row stay empty.
 */
public class GridViewWithHeaderAndFooter extends GridView {
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    /**
     * Adapter passed by the caller; while null the grid shows nothing, headers and footers
     * included.
     */
    private ListAdapter userAdapter;

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        // Before an adapter is set this rebuild does nothing; the header is picked up when
        // setAdapter builds the wrapper.
        refresh();
    }

    public void addFooterView(View view) {
        footers.add(view);
        refresh();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        userAdapter = adapter;
        super.setAdapter(adapter == null ? null : new WrapperAdapter());
    }

    private void refresh() {
        if (userAdapter != null) {
            super.setAdapter(new WrapperAdapter());
        }
    }

    private int columns() {
        int n = getNumColumns();
        // A non-positive column count, as before auto-fit columns are measured, falls back to one
        // so the divisions and remainders below never divide by zero.
        return n > 0 ? n : 1;
    }

    /**
     * Holds a header or footer across the grid's full width in the row's first cell.
     */
    final class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The grid's content width replaces the single cell's width so the view spans every
            // column; before the grid is measured the width is zero and the cell's own spec is
            // kept.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft()
                    - GridViewWithHeaderAndFooter.this.getPaddingRight();
            if (width > 0) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    final class WrapperAdapter extends BaseAdapter {
        /**
         * Fixed when the wrapper is built; a later change in column count is only seen by a new
         * wrapper.
         */
        private final int cols = columns();

        WrapperAdapter() {
            if (userAdapter != null) {
                // Forwards the caller's data changes so the grid recounts its cells.
                userAdapter.registerDataSetObserver(new DataSetObserver() {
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

        private int itemCount() {
            return userAdapter == null ? 0 : userAdapter.getCount();
        }

        private int itemCells() {
            int count = itemCount();
            // Rounds up to whole rows: 7 items in 3 columns give (7 + 2) / 3 * 3 = 9 cells, two of
            // them padding.
            return (count + cols - 1) / cols * cols;
        }

        @Override
        public int getCount() {
            // For example, 1 header, 7 items, 1 footer and 3 columns give 3 + 9 + 3 = 15 cells.
            return headers.size() * cols + itemCells() + footers.size() * cols;
        }

        @Override
        public Object getItem(int position) {
            int item = position - headers.size() * cols;
            return item >= 0 && item < itemCount() ? userAdapter.getItem(item) : null;
        }

        @Override
        public long getItemId(int position) {
            int item = position - headers.size() * cols;
            return item >= 0 && item < itemCount() ? userAdapter.getItemId(item) : -1;
        }

        @Override
        public boolean isEnabled(int position) {
            int item = position - headers.size() * cols;
            // Header, footer and padding cells are never clickable.
            return item >= 0 && item < itemCount() && userAdapter.isEnabled(item);
        }

        @Override
        public int getViewTypeCount() {
            return (userAdapter == null ? 1 : userAdapter.getViewTypeCount()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int item = position - headers.size() * cols;
            if (item >= 0 && item < itemCount()) {
                return userAdapter.getItemViewType(item);
            }
            // Cells other than items use IGNORE_ITEM_VIEW_TYPE, so the grid never recycles them
            // and each getView makes a fresh holder.
            return IGNORE_ITEM_VIEW_TYPE;
        }

        private View fixedCell(View view, ViewGroup parent, boolean first) {
            FullWidthLayout holder = new FullWidthLayout(parent.getContext());
            if (first && view != null) {
                // A view can have only one parent, and each call makes a new holder, so the view
                // is taken out of its previous holder first.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                holder.addView(view);
            }
            return holder;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = headers.size() * cols;
            if (position < headerCells) {
                // With 3 columns, position 3 gives header 1 in its first cell, which holds the
                // view; position 4 gives an empty holder in the same row.
                return fixedCell(headers.get(position / cols), parent, position % cols == 0);
            }
            int item = position - headerCells;
            if (item < itemCells()) {
                if (item < itemCount()) {
                    return userAdapter.getView(item, convertView, parent);
                }
                // Padding cells fill the rest of the last item row and stay invisible.
                View empty = new View(parent.getContext());
                empty.setVisibility(View.INVISIBLE);
                return empty;
            }
            int footerCell = item - itemCells();
            // With 1 header, 7 items and 3 columns, position 12 gives item 9 and footer cell 0,
            // the first cell of footer 0.
            return fixedCell(footers.get(footerCell / cols), parent, footerCell % cols == 0);
        }
    }
}
