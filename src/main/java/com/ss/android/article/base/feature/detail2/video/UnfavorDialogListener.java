/*
 * Confirms deleting a comment from the video detail page. It removes the comment from the comment
 * slots, shows list 0 in the adapter, decrements the article's comment count, and refreshes the
 * toolbar and comment binding. It then asks UpdateItemManager to delete the comment.
 */
package com.ss.android.article.base.feature.detail2.video;

import android.content.DialogInterface;

import com.ss.android.action.comment.model.Comment;
import com.ss.android.article.base.feature.detail2.video.ad.VideoDetailViews;
import com.ss.android.article.base.feature.update.digg.UpdateItemManager;

/**
 * 删除评论弹框点击确定
 */
final class UnfavorDialogListener implements DialogInterface.OnClickListener {

    private Comment item;

    private VideoDetailFragment fragment;

    UnfavorDialogListener(VideoDetailFragment fragment, Comment item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        final VideoDetailFragment frag = fragment;
        final Comment item = this.item;

        if (item == null) {
            return;
        }

        final VideoDetailViews detailViews = frag.mViews;
        if (detailViews == null || detailViews.commentSlots == null) {
            return;
        }

        // The local list, the counter and the toolbar change only when removeFromSlots reports a
        // removal, so an unknown id leaves the count unchanged.
        if (detailViews.commentSlots.removeFromSlots(item.commentId)) {
            detailViews.adapter.setItems(detailViews.commentSlots.lists[0].items);
            detailViews.adapter.notifyDataSetChanged();
            frag.article.commentCount--;
            frag.updateToolbar(frag.article);

            frag.bindComments(frag.mViews, frag.mViews.commentSlots);
        }

        // The delete request is sent even when the comment was not found locally.
        UpdateItemManager.getInstance(frag.getContext()).deleteComment(item.commentId);
    }

}
