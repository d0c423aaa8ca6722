/*
 * Jumps the pager to its last page, but only when related items exist.
 */
package com.ss.android.article.base.feature.detail2.picgroup.view;

import android.view.View;

final class PreviousPictureClickListener implements View.OnClickListener {

    private PictureDetailLayout.PictureAdapter adapter;

    PreviousPictureClickListener(PictureDetailLayout.PictureAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        // With no related adapter, or an empty one, the tap does nothing.
        if (this.adapter.relatedAdapter == null || this.adapter.relatedAdapter.getCount() <= 0) {
            return;
        }

        this.adapter.layout.viewPager.setCurrentItem(this.adapter.getCount() - 1);
    }
}
