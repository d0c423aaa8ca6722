/*
 * Handles the confirm button of a delete-comment dialog. It removes the comment from the
 * fragment's displayed list, lowers the article's comment count and rebinds the detail views, then
 * asks UpdateItemManager to delete the comment.
 */
package com.ss.android.article.base.feature.detail2.article;

import android.content.DialogInterface;

import com.ss.android.action.comment.model.Comment;
import com.ss.android.article.base.feature.detail2.article.sections.DetailViewState;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.update.digg.UpdateItemManager;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private Comment comment;
    private NewArticleDetailFragment fragment;

    DeleteConfirmListener(NewArticleDetailFragment newArticleDetailFragment, Comment comment) {
        this.fragment = newArticleDetailFragment;
        this.comment = comment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        NewArticleDetailFragment fragment = this.fragment;
        Comment comm = this.comment;
        // A null comment, a missing view state or a missing presenter makes the click do nothing.
        if (comm != null) {
            DetailViewState viewState = fragment.viewState;
            if (viewState != null && viewState.presenter != null) {
                // The list, the count and the views change only when removeFromSlots reports a
                // removal. The UpdateItemManager delete request at the end is sent in either case.
                if (viewState.presenter.removeFromSlots(comm.commentId)) {
                    // The adapter model is reset to the first list's items before it is notified,
                    // so the removed comment drops out of the list view.
                    viewState.infoModel.setItems(viewState.presenter.lists[0].items);
                    viewState.infoModel.notifyDataSetChanged();
                    Article article = fragment.article;
                    // The count is decremented in place on the fragment's article, then pushed
                    // through updateArticle before the views are rebound.
                    article.commentCount--;
                    fragment.updateArticle(fragment.article);
                    fragment.bindDetailViews(fragment.viewState, fragment.viewState.presenter);
                }
                UpdateItemManager.getInstance(fragment.getContext()).deleteComment(comm.commentId);
            }
        }
    }
}
