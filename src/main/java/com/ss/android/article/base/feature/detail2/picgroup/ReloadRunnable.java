/*
 * Wraps the fragment's openWriteCommentDialog in a Runnable, so the call can be scheduled rather
 * than made directly.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

final class ReloadRunnable
  implements Runnable
{
  private PicGroupDetailFragment presenter;

  ReloadRunnable(PicGroupDetailFragment paramPicGroupDetailFragment)
  {
    this.presenter = paramPicGroupDetailFragment;
  }

  @Override
  public final void run()
  {
    // Opens the comment writer when posted.
    this.presenter.openWriteCommentDialog();
  }
}
