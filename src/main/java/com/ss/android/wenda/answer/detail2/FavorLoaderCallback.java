/*
 * Background half of AnswerDetailLoader.favorLoader. It runs the CommentRequest through
 * CommentFetchTask.fetchComments with the owner's application context, then reports the request
 * and the Boolean result to the owner's listener through onActionResult.
 */
package com.ss.android.wenda.answer.detail2;

import com.ss.android.article.base.feature.detail.presenter.CommentFetchTask;
import com.ss.android.article.base.feature.detail.presenter.CommentRequest;
import com.ss.android.article.base.feature.detail.presenter.DetailLoader;
import com.ss.android.common.load.AsyncLoader;

final class FavorLoaderCallback
  implements AsyncLoader.LoaderCallback
{
  private AnswerDetailLoader owner;
  
  FavorLoaderCallback(AnswerDetailLoader paramAnswerDetailLoader)
  {
    this.owner = paramAnswerDetailLoader;
  }
  
  @Override
  public final Object loadInBackground(Object paramObject1, Object paramObject2, Object paramObject3)
  {
    CommentRequest localCommentRequest = (CommentRequest)paramObject2;
    return CommentFetchTask.fetchComments(this.owner.context, localCommentRequest);
  }
  
  @Override
  public final void onLoaded(Object paramObject1, Object paramObject2, Object paramObject3, Object paramObject4)
  {
    CommentRequest localCommentRequest = (CommentRequest)paramObject2;
    Boolean localBoolean = (Boolean)paramObject4;
    DetailLoader.DetailLoadListener localDetailLoadListener = this.owner.presenterRef.get();
    if (localDetailLoadListener != null) {
      // The result is unboxed here, so it must be a non-null Boolean; when the listener has been
      // collected, nothing is reported.
      localDetailLoadListener.onActionResult(localCommentRequest, localBoolean.booleanValue());
    }
  }
}
