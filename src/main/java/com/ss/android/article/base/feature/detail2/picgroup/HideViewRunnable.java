/*
 * When run, hides the fragment's swipe guide view and clears the field. A later or repeated run
 * then finds null and does nothing.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import android.view.View;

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
    if (this.presenter.swipeGuideView != null)
    {
      this.presenter.swipeGuideView.setVisibility(View.INVISIBLE);
      this.presenter.swipeGuideView = null;
    }
  }
}
