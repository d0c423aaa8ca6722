/*
 * Handles a tap on a replier's name in the comment list by logging "click_replier_name" through
 * the fragment, then calling AppData.getAvatarAction for a reply that has a user.
 */
package com.ss.android.article.base.feature.update.activity;

import android.view.View;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.update.model.FeedComment;

final class ReplierNameClickListener implements android.view.View.OnClickListener{
    private UpdateDetailFragment.CommentAdapter holder;
    private FeedComment reply;

    ReplierNameClickListener(UpdateDetailFragment.CommentAdapter commentadapter, FeedComment feedcomment)
    {
        this.holder = commentadapter;
        this.reply = feedcomment;
    }

    public final void onClick(View view)
    {
        this.holder.outer.logEvent("click_replier_name");
        // Logging comes first, so taps on rows with no reply user are still logged.
        if(this.reply != null && this.reply.user != null)
        {
            AppData appData = this.holder.outer.app;
            AppData.getAvatarAction();
        }
    }
}
