/*
 * Listens on the event bus for comments added from an update and hands each new comment to the
 * answer detail fragment, but only when its group id matches the fragment's current group.
 */
package com.ss.android.wenda.answer.detail2;

import com.ss.android.action.comment.model.Comment;
import com.ss.android.common.event.EventBus;
import com.ss.android.common.callback.CallbackListener;
import com.ss.android.newmedia.BaseAppData;

final class ActionEventCallback
  implements CallbackListener
{
  private AnswerDetailFragment fragment;
  
  ActionEventCallback(AnswerDetailFragment paramAnswerDetailFragment)
  {
    this.fragment = paramAnswerDetailFragment;
  }
  
  @Override
  public final Object onCallback(Object... paramVarArgs)
  {
    // The arguments are read by position: event type first, then the group id as a Long, then the
    // Comment. Any other event type is ignored, and null is always returned.
    if ((EventBus.EventType)paramVarArgs[0] == BaseAppData.addArticleCommentFromUpdateType)
    {
      long l = ((Long)paramVarArgs[1]).longValue();
      Comment localComment = (Comment)paramVarArgs[2];
      if (l == this.fragment.groupId) {
        this.fragment.onCommentSent(localComment);
      }
    }
    return null;
  }
}
