/*
 * On click, clears the fragment's app-data state. Then, only when an action presenter exists, it
 * calls showShare with empty arguments and resets the comment source position to 0. The clearState
 * step runs even when there is no presenter.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import android.view.View;

final class ClosePanelClickListener
  implements View.OnClickListener
{
  private PicGroupDetailFragment presenter;

  ClosePanelClickListener(PicGroupDetailFragment paramPicGroupDetailFragment)
  {
    this.presenter = paramPicGroupDetailFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.presenter.appData.clearState();
    if (this.presenter.actionPresenter != null)
    {
      this.presenter.actionPresenter.showShare("", 0L, true);
      this.presenter.commentSourcePosition = 0;
    }
  }
}
