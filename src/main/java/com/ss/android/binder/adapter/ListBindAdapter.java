/*
 * Adapts a list of items to an Android list view by pairing each row view with an ItemViewHolder.
 * getView makes a holder only when no row is offered for reuse, stores it as a tag on the holder's
 * item view, and on reuse reads it back before binding the item at that position. setItems swaps
 * the contents and tells the view to refresh.
 */
package com.ss.android.binder.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ss.android.essay.criticism.R;
import com.ss.android.binder.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBindAdapter<T> extends BaseAdapter implements ListDataSetter<T> {

    /**
     * Filled by setItems from the caller's list, so later changes to that list do not show until
     * setItems runs again.
     */
    public final List<T> mItems = new ArrayList<T>();

    public abstract ItemViewHolder createViewHolder(int position, ViewGroup parent);

    public void bindViewHolder(int position, ItemViewHolder holder) {
        holder.bind(getItem(position));
    }

    @Override
    public final void setItems(List<T> list) {
        mItems.clear();
        mItems.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes when items shift.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ItemViewHolder holder;
        if (view == null) {
            holder = createViewHolder(position, parent);
            holder.itemView.setTag(R.id.bb, holder);
        } else {
            // A reused row is expected to be one made here, carrying its holder under this tag.
            holder = (ItemViewHolder) view.getTag(R.id.bb);
        }
        bindViewHolder(position, holder);
        return holder.itemView;
    }
}
