/*
 * Runs after a reply's content TextView has a layout and hides the view when almost nothing of its
 * last line would show.
 */
package com.ss.android.article.base.feature.update.activity;

import android.text.Layout;
import android.view.View;

final class HideEllipsisRunnable implements Runnable{
    private UpdateDetailFragment.CommentViewHolder holder;

    HideEllipsisRunnable(UpdateDetailFragment.CommentViewHolder commentviewholder){
        this.holder = commentviewholder;
    }

    public final void run(){
        if(this.holder.content == null)
            return;
        Layout layout = this.holder.content.getLayout();
        // A null layout means the text has not been laid out yet, so the view is left unchanged.
        if(layout == null)
            return;
        // With zero lines both checks are skipped and the view is hidden. With three lines whose
        // last line is ellipsized from offset 1, the view is hidden; from offset 2, it stays
        // visible.
        int i = layout.getLineCount();
        // hide the view only when its last line is ellipsized almost from the start
        if(i > 0)
        {
            if(layout.getEllipsisCount(i - 1) <= 0)
                return;
            if(layout.getEllipsisStart(i - 1) >= 2)
                return;
        }
        this.holder.content.setVisibility(View.GONE);
    }
}
