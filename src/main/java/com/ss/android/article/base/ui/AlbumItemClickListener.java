package com.ss.android.article.base.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * An album item was tapped: its detail page opens through the app's own detail link.
 */
final class AlbumItemClickListener implements View.OnClickListener {
    private final AlbumItemHolder holder;

    AlbumItemClickListener(AlbumItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // No item, or a group id of 0 or below, and the tap does nothing.
        if (holder.item == null || holder.item.groupId <= 0) {
            return;
        }
        // appendQueryParameter encodes each value.
        Uri uri = Uri.parse("sslocal://detail").buildUpon()
                .appendQueryParameter("groupid", String.valueOf(holder.item.groupId))
                .appendQueryParameter("item_id", String.valueOf(holder.item.itemId))
                .appendQueryParameter("aggr_type", String.valueOf(holder.item.aggrType))
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Limited to this app's package, so no other app can take the link.
        intent.setPackage(view.getContext().getPackageName());
        try {
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            // No page handles the link: nothing opens.
        }
    }
}
