/*
 * Confirm-button handler that deletes a captured comment from the picture-group page. It first
 * tries to remove the comment's id from the holder presenter's slots. On success it feeds slot 0's
 * items back into the adapter, decrements the article's comment count, and redraws the toolbar and
 * comment list. It then asks UpdateItemManager to delete the comment, whether or not the local
 * removal succeeded.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import android.content.DialogInterface;

import com.ss.android.action.comment.model.Comment;
import com.ss.android.article.base.feature.detail2.picgroup.holder.PictureGroupHolder;
import com.ss.android.article.base.feature.update.digg.UpdateItemManager;

final class DeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  private Comment favorite;
  private PicGroupDetailFragment presenter;

  DeleteConfirmListener(PicGroupDetailFragment paramPicGroupDetailFragment, Comment paramComment)
  {
    this.presenter = paramPicGroupDetailFragment;
    this.favorite = paramComment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    PicGroupDetailFragment localPicGroupDetailFragment = this.presenter;
    Comment localComment = this.favorite;
    // A null comment makes the click a no-op.
    if (localComment != null)
    {
      PictureGroupHolder localPictureGroupHolder = localPicGroupDetailFragment.viewHolder;
      // Without a holder or presenter nothing happens, not even the UpdateItemManager delete.
      if ((localPictureGroupHolder != null) && (localPictureGroupHolder.presenter != null))
      {
        // Local list, count and UI change only when the id was actually found. This keeps a
        // repeated or unknown id from lowering the count twice.
        if (localPictureGroupHolder.presenter.removeFromSlots(localComment.commentId))
        {
          localPictureGroupHolder.detailHelper.setItems(localPictureGroupHolder.presenter.lists[0].items);
          localPictureGroupHolder.detailHelper.notifyDataSetChanged();
          localPicGroupDetailFragment.article.commentCount--;
          localPicGroupDetailFragment.updateToolBar(localPicGroupDetailFragment.article);
          localPicGroupDetailFragment.showCommentList(localPicGroupDetailFragment.viewHolder, localPicGroupDetailFragment.viewHolder.presenter);
        }
        // Runs even when removeFromSlots returned false.
        UpdateItemManager.getInstance(localPicGroupDetailFragment.getContext()).deleteComment(localComment.commentId);
      }
    }
  }
}
