/*
 * Handles the digg button on one reply row of the comment list. A CommentActionTask is started
 * only when the reply is not already dug and the network is available. After a task starts, the
 * click is logged, and the reply model and the row's digg view are updated locally. The new count
 * and selected state show without waiting for any result.
 */
package com.ss.android.article.base.feature.update.activity;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.update.digg.CommentActionTask;
import com.ss.android.article.base.feature.update.model.FeedComment;
import com.ss.android.article.base.feature.update.model.FeedNotice;
import com.ss.android.common.util.NetworkUtils;
import com.ss.android.essay.criticism.R;

final class DiggClickListener implements android.view.View.OnClickListener{
    private UpdateDetailFragment.CommentAdapter holder;
    private FeedComment reply;
    private UpdateDetailFragment.CommentViewHolder textHolder;

    DiggClickListener(UpdateDetailFragment.CommentAdapter commentadapter, FeedComment feedcomment, UpdateDetailFragment.CommentViewHolder commentviewholder)
    {
        this.holder = commentadapter;
        this.reply = feedcomment;
        this.textHolder = commentviewholder;
    }

    public final void onClick(View view)
    {
        if( ( (reply != null) && (reply.user != null) ) )
        {
            boolean flag;
            UpdateDetailFragment.CommentAdapter commentadapter;
            FeedComment feedcomment;
            // flag records whether a task was actually started, and the UI changes only in that
            // case. A tap on an already dug reply, or a tap while offline, leaves the count as it
            // was.
            flag = false;
            commentadapter = this.holder;
            feedcomment = this.reply;
            if(feedcomment != null)
            {
                if(feedcomment.userDigg)
                    commentadapter.outer.setHeaderBackground(R.string.o6);
                else
                if(NetworkUtils.isNetworkAvailable(commentadapter.context))
                {
                    FeedNotice feednotice = new FeedNotice(4);
                    // The notice for the task carries the reply id in its time field.
                    feednotice.time = feedcomment.id;
                    (new CommentActionTask(commentadapter.context, feednotice)).start();
                    flag = true;
                }
            }
            if(!flag || textHolder == null || textHolder.diggLayout == null || this.holder.outer.rootView == null)
                return;
            this.holder.outer.logEvent("replier_digg_click");
            textHolder.diggLayout.playDiggAnimation();
            // Worked example: a count of 7 becomes 8 and is shown through UIUtils.formatCount.
            reply.diggCount++;
            reply.userDigg = true;
            textHolder.diggLayout.setSelected(true);
            textHolder.diggLayout.setText(UIUtils.formatCount(reply.diggCount));
        }
    }
}
