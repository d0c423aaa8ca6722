/*
 * When a swipe-back gesture finishes, hides the holder's detail panel through hideDetail(true) and
 * leaves the activity open.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import com.ss.android.article.base.feature.detail2.picgroup.holder.PictureGroupHolder;
import com.ss.android.article.base.ui.SwipeBackLayout;

final class SwipeCloseListener
  implements SwipeBackLayout.FinishListener
{
  private PictureGroupHolder host;

  SwipeCloseListener(PictureGroupHolder paramPictureGroupHolder)
  {
    this.host = paramPictureGroupHolder;
  }

  @Override
  public final void onSwipeFinished()
  {
    this.host.panel.hideDetail(true);
  }
}
