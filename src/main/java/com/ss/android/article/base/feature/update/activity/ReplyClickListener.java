/*
 * Decides what a tap on a reply row does. A tap that started on a link span is left to the span. A
 * signed-out user is sent to login, and a block relation with the replier shows a toast. A tap on
 * the user's own reply offers deletion. Any other tap logs "reply" and opens the reply dialog
 * addressed to that replier. If the fragment has no account manager, all account checks are
 * skipped and the dialog opens directly.
 */
package com.ss.android.article.base.feature.update.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountDataManager;
import com.ss.android.article.base.feature.update.digg.DeleteCommentClickListener;
import com.ss.android.article.base.feature.update.digg.UpdateItemManager;
import com.ss.android.article.base.feature.update.model.FeedComment;
import com.ss.android.article.base.feature.update.model.FeedNotice;
import com.ss.android.article.base.feature.update.model.FeedPost;
import com.ss.android.essay.criticism.R;

final class ReplyClickListener implements android.view.View.OnClickListener{

    private UpdateDetailFragment.CommentAdapter holder; 
    private FeedComment reply;

    ReplyClickListener(UpdateDetailFragment.CommentAdapter commentadapter, FeedComment feedcomment)
    {
        this.holder = commentadapter;
        this.reply = feedcomment;
    }

    public final void onClick(View view)
    {
        if(this.reply != null && this.reply.user != null)
        {
            if(view instanceof TextView)
            {
                TextView textview = (TextView)view;
                // LinkTouchMovementMethod sets touched when the press began on a span, so the
                // span's own click wins and this row click is dropped.
                if(textview.getMovementMethod() instanceof ReplySpan.LinkTouchMovementMethod)
                {
                    ReplySpan.LinkTouchMovementMethod linktouchmovementmethod = (ReplySpan.LinkTouchMovementMethod)textview.getMovementMethod();
                    if(linktouchmovementmethod != null && linktouchmovementmethod.touched)
                        return;
                }
            }
            if(this.holder.outer.accountManager != null)
            {
                if(!this.holder.outer.accountManager.isLogin)
                {
                    android.os.Bundle bundle = android.support.a.a.AppHelpers.loginExtras("title_post", "post_comment");
                    AccountDataManager.getInstance();
                    AccountDataManager.openAuthorizeActivity(this.holder.activity, bundle);
                    return;
                }
                // Blocking shows one string, being blocked shows another, and if neither holds the
                // toast gets resource id 0.
                if(this.holder.outer.accountManager.isLogin && this.reply.user.hasBlockRelation())
                {
                    UIUtils.showToast(this.holder.context, R.drawable.jv, (this.reply.user.isBlocking() ? R.string.sp : (this.reply.user.isBlocked() ? R.string.so : 0)));
                    return;
                }
                // Matching user ids mean the tap is on the user's own reply. This branch returns
                // even when deletion is refused, so no reply dialog opens; if dataManager is null,
                // the tap falls through to replying instead.
                if(this.holder.outer.accountManager.isLogin && this.holder.outer.accountManager.userId == this.reply.user.mUserId && this.holder.outer.dataManager != null)
                {
                    UpdateItemManager updateitemmanager = this.holder.outer.dataManager;
                    Context context = this.holder.context;
                    FeedPost feedpost = this.holder.outer.updateItem;
                    FeedComment feedcomment = this.reply;
                    int i = this.holder.outer.itemType;
                    if(context != null && feedpost != null && feedcomment != null
                            && updateitemmanager.checkDeletePermission(feedcomment.user != null ? feedcomment.user.userId : 0L))
                    {
                        // Deletion happens only after the user confirms, through a
                        // DeleteCommentClickListener that carries the manager, item type, post and
                        // reply.
                        UpdateItemManager.showDeleteConfirm(context,
                                new DeleteCommentClickListener(updateitemmanager, i, feedpost, feedcomment));
                    }
                    return;
                }
            }
            this.holder.outer.logEvent("reply");
            FeedNotice feednotice = new FeedNotice(this.holder.outer.itemId, this.reply.user, this.reply, "");
            // The fragment's isReply flag is carried in the notice's unread field.
            feednotice.unread = this.holder.outer.isReply;
            this.holder.outer.buildReplyText(this.reply);
            if(this.holder.outer.replyDialog != null)
                this.holder.outer.replyDialog.showReply(feednotice);
        }
    }
}
