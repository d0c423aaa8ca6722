/*
 * Handles a tap on the comment box of an UpdateDetailFragment. If the signed-in user has a block
 * relation with the item's author, it shows a toast. Otherwise it builds a reply model, logs
 * "comment_box" and opens the fragment's reply dialog with that model.
 */
package com.ss.android.article.base.feature.update.activity;

import android.view.View;

import com.bytedance.common.utility.UIUtils;
import com.ss.android.article.base.feature.update.model.FeedNotice;
import com.ss.android.essay.criticism.R;

final class CommentBoxClickListener implements android.view.View.OnClickListener {
    private UpdateDetailFragment detail;

    CommentBoxClickListener(UpdateDetailFragment updatedetailfragment) {
        this.detail = updatedetailfragment;
    }

    public final void onClick(View view) {
        // Taps that arrive after the fragment's view is gone are ignored.
        if(!detail.isViewValid())
            return;
        if(detail.accountManager != null && detail.accountManager.isLogin &&
            detail.updateItem != null && detail.updateItem.user != null &&
            detail.updateItem.user.hasBlockRelation()) {

            // The toast uses one string when the user is blocking the author and another when the
            // user is blocked; if neither holds, it passes resource id 0.
            UIUtils.showToast(
                    detail.activity,
                    R.drawable.jv,
                    detail.updateItem.user.isBlocking() ? R.string.sp : 
                    (detail.updateItem.user.isBlocked() ? R.string.so : 0));
        } else{
            FeedNotice feednotice = this.detail.buildReplyModel();
            detail.logEvent("comment_box");
            if(detail.replyDialog != null)
                detail.replyDialog.showReply(feednotice);
        }
    }
}
