/*
 * Click handler that passes a tap to the fragment's comment footer when the view state's
 * videoHelper currently holds one; otherwise the click does nothing.
 */
package com.ss.android.wenda.answer.detail2;

import android.view.View;

final class ActionHandlerClickListener
  implements View.OnClickListener
{
  private AnswerDetailFragment fragment;
  
  ActionHandlerClickListener(AnswerDetailFragment paramAnswerDetailFragment)
  {
    this.fragment = paramAnswerDetailFragment;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if ((this.fragment.pageViews.videoHelper instanceof AnswerDetailFragment.CommentFooter)) {
      ((AnswerDetailFragment.CommentFooter)this.fragment.pageViews.videoHelper).onActionClick();
    }
  }
}
