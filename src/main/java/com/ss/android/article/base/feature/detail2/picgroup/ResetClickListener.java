/*
 * On click, calls showShare with empty arguments and resets the comment source position to 0. It
 * does nothing when there is no action presenter. It matches the close-panel handler but without
 * clearState.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import android.view.View;

final class ResetClickListener
  implements View.OnClickListener
{
  private PicGroupDetailFragment presenter;

  ResetClickListener(PicGroupDetailFragment paramPicGroupDetailFragment)
  {
    this.presenter = paramPicGroupDetailFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.presenter.actionPresenter != null)
    {
      this.presenter.actionPresenter.showShare("", 0L, true);
      this.presenter.commentSourcePosition = 0;
    }
  }
}
