/*
 * Finishes the preview activity on a tap; each PageHolder sets one instance on both its item view
 * and its photo view.
 */
package com.ss.android.article.common;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private ThumbPreviewActivity.PageHolder holder;

    CloseClickListener(ThumbPreviewActivity.PageHolder pageHolder) {
        this.holder = pageHolder;
    }

    @Override
    public final void onClick(View view) {
        holder.activity.finish();
    }
}
