/*
 * Handles a tap on a replier's avatar in the comment list by logging "click_replier_avatar"
 * through the fragment, then calling AppData.getAvatarAction for a reply that has a user.
 */
package com.ss.android.article.base.feature.update.activity;

import android.view.View;

import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.update.model.FeedComment;

final class ReplierAvatarClickListener implements android.view.View.OnClickListener {
    private UpdateDetailFragment.CommentAdapter holder;
    private FeedComment reply;

    ReplierAvatarClickListener(UpdateDetailFragment.CommentAdapter commentadapter, FeedComment feedcomment) {
        this.holder = commentadapter;
        this.reply = feedcomment;
    }

    public final void onClick(View view) {
        // Logging comes before the null check, so taps on rows without a user are still counted.
        holder.outer.logEvent("click_replier_avatar");
        if(reply != null && reply.user != null) {
            AppData appData = holder.outer.app;
            AppData.getAvatarAction();
        }
    }
}
