/*
 * Runnable that sets the detail activity's title-bar info title to an empty string, meant for
 * posting to a handler.
 */
package com.ss.android.wenda.answer.detail2;

final class ClearTitleRunnable
  implements Runnable
{
  private AnswerDetailFragment fragment;
  
  ClearTitleRunnable(AnswerDetailFragment paramAnswerDetailFragment)
  {
    this.fragment = paramAnswerDetailFragment;
  }
  
  @Override
  public final void run()
  {
    AnswerDetailFragment.getDetailActivity(this.fragment).titleBar.setInfoTitle("");
  }
}
