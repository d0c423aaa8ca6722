/*
 * Opens a two-item action dialog, themed through NightModeHelper, on a long press of a reply.
 * ReplyMenuClickListener handles the chosen item and reads this listener's holder and reply
 * fields, so those fields stay package-visible.
 */
package com.ss.android.article.base.feature.update.activity;

import android.view.View;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.update.model.FeedComment;
import com.ss.android.common.dialog.ActionDialogBuilder;
import com.ss.android.essay.criticism.R;
import com.ss.android.theme.NightModeHelper;

final class ReplyLongClickListener implements android.view.View.OnLongClickListener{
    final UpdateDetailFragment.CommentAdapter holder;
    final FeedComment reply;

    ReplyLongClickListener(UpdateDetailFragment.CommentAdapter commentadapter, FeedComment feedcomment)
    {
        this.holder = commentadapter;
        this.reply = feedcomment;
    }

    public final boolean onLongClick(View view)
    {
        AppData appData = this.holder.outer.app;
        ActionDialogBuilder builder = NightModeHelper.newDialogBuilder(this.holder.context);
        builder.setTitle(R.string.cv);
        // Item order matters, because ReplyMenuClickListener treats index 0 as copy and index 1 as
        // report.
        builder.setItems(new String[] {
            this.holder.context.getString(R.string.cu), this.holder.context.getString(R.string.al)
        }, new ReplyMenuClickListener(this));
        builder.setCancelable(true);
        builder.show();
        // Returning false reports the long press as not consumed.
        return false;
    }
}
