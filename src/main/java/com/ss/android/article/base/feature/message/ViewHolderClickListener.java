/*
 * Click listener owned by a MessageListAdapter row holder. It reports the clicked view's id, the
 * holder's mode and its bound message to the holder's ItemActionListener.
 */
package com.ss.android.article.base.feature.message;

import android.view.View;

final class ViewHolderClickListener implements View.OnClickListener {

    private MessageListAdapter.ViewHolder holder;

    ViewHolderClickListener(MessageListAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // Clicks are dropped when there is no listener or the item was cleared as the row moved to
        // the scrap heap.
        if (holder.listener != null && holder.item != null) {
            holder.listener.onItemAction(view.getId(), holder.itemType,
                    holder.item);
        }
    }
}
