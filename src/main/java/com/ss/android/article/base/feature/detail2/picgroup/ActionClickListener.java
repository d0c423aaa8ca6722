package com.ss.android.article.base.feature.detail2.picgroup;

import android.view.View;

final class ActionClickListener
  implements View.OnClickListener
{
  private PicGroupDetailFragment presenter;

  ActionClickListener(PicGroupDetailFragment paramPicGroupDetailFragment)
  {
    this.presenter = paramPicGroupDetailFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The footer action works only when the stat helper is a comment footer holder.
    if ((this.presenter.viewHolder.statHelper instanceof PicGroupDetailFragment.CommentFooterHolder))
      ((PicGroupDetailFragment.CommentFooterHolder)this.presenter.viewHolder.statHelper).onActionClick();
  }
}
