package com.ss.android.article.base.feature.feed.activity;

import android.view.animation.Animation;

final class DismissAnimationListener implements Animation.AnimationListener
{
  private FeedDislikeDialog feedDialog;

  DismissAnimationListener(FeedDislikeDialog dialog)
  {
     this.feedDialog = dialog;
     return ;
  }

  @Override
  public final void onAnimationEnd(Animation paramAnimation){
      if ((this.feedDialog.isShowing()) && (this.feedDialog.isActivityAlive()))
          this.feedDialog.dismiss();
  }

  @Override
  public final void onAnimationRepeat(Animation paramAnimation)
  {
  }

  @Override
  public final void onAnimationStart(Animation paramAnimation)
  {
  }
}
