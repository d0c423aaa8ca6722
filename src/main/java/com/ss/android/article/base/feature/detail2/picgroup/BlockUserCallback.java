/*
 * Dialog button listener that keeps the fragment and the comment. On click it wraps the comment's
 * userId in a BaseUser and starts a relation request with flag false and source "comment", using
 * the fragment's context.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import android.content.DialogInterface;

import com.ss.android.account.model.BaseUser;
import com.ss.android.account.request.RelationManager;
import com.ss.android.action.comment.model.Comment;

/**
 * Confirms unfollowing the author of a comment: sends the unfollow request for that user.
 */
final class BlockUserCallback implements DialogInterface.OnClickListener {
    private PicGroupDetailFragment presenter;
    private Comment comment;

    BlockUserCallback(PicGroupDetailFragment presenter, Comment comment) {
        this.presenter = presenter;
        this.comment = comment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is never read, so any button this listener is set on starts the
        // request.
        RelationManager.getInstance(presenter.getContext())
                .startRelationRequest(new BaseUser(comment.userId), false, "comment", presenter.getContext());
    }
}
