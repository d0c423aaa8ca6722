/*
 * Forwards a tap on the more-replies row to the holder's callback as code 10, but only while the
 * holder is bound and has a callback.
 */
package com.ss.android.article.base.feature.detail2.comment;

import android.view.View;

final class MoreClickListener implements View.OnClickListener {
    private CommentViewHolder holder;

    MoreClickListener(CommentViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (holder.state == 1 && holder.callback != null) {
            holder.callback.onCallback(10, view, holder);
        }
    }
}
