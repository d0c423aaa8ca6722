package com.ss.android.article.base.feature.detail2.picgroup;

final class HideViewRunnable
  implements Runnable
{
  private PicGroupDetailFragment presenter;

  HideViewRunnable(PicGroupDetailFragment paramPicGroupDetailFragment)
  {
    this.presenter = paramPicGroupDetailFragment;
  }

  @Override
  public final void run()
  {
    // 4 is View.INVISIBLE; the reference is then cleared so a second run does nothing.
    if (this.presenter.swipeGuideView != null)
    {
      this.presenter.swipeGuideView.setVisibility(4);
      this.presenter.swipeGuideView = null;
    }
  }
}
