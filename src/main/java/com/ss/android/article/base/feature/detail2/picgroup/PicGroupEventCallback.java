/*
 * Listens on the event bus for comments added from an update. It forwards those belonging to the
 * fragment's group to onCommentPublished. The payload is read by position: [0] is the event type,
 * [1] the group id as a Long, [2] the Comment.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import com.ss.android.action.comment.model.Comment;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.event.EventListener;
import com.ss.android.newmedia.BaseAppData;

final class PicGroupEventCallback
  implements EventListener
{
  private PicGroupDetailFragment presenter;

  PicGroupEventCallback(PicGroupDetailFragment paramPicGroupDetailFragment)
  {
    this.presenter = paramPicGroupDetailFragment;
  }

  @Override
  public final Object onCallback(Object... paramArrayOfObject)
  {
    if ((EventBus.EventType)paramArrayOfObject[0] == BaseAppData.addArticleCommentFromUpdateType)
    {
      long l = ((Long)paramArrayOfObject[1]).longValue();
      Comment localComment = (Comment)paramArrayOfObject[2];
      // Comments for other groups are ignored. The callback always returns null.
      if (l == this.presenter.groupId)
        this.presenter.onCommentPublished(localComment);
    }
    return null;
  }
}
