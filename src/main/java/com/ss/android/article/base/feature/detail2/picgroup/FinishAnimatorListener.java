/*
 * Finishes the host detail activity when the swipe slide-out animation ends. It reaches the
 * fragment through the SwipeBackListener that creates it. The cancel, repeat and start callbacks
 * do nothing, so a cancelled animation leaves the activity open.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import android.animation.Animator;

import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;

final class FinishAnimatorListener
  implements Animator.AnimatorListener
{
  private SwipeBackListener listener;

  FinishAnimatorListener(SwipeBackListener paramSwipeBackListener)
  {
    this.listener = paramSwipeBackListener;
  }

  @Override
  public final void onAnimationCancel(Animator paramAnimator)
  {
  }

  @Override
  public final void onAnimationEnd(Animator paramAnimator)
  {
    // Skips an activity that is already finishing. Otherwise it finishes the activity with a zero
    // exit transition, because the slide has already moved the page out.
    if (!this.listener.presenter.isActivityFinishing())
    {
      ((NewDetailActivity)this.listener.presenter.getActivity()).finish();
      ((NewDetailActivity)this.listener.presenter.getActivity()).overridePendingTransition(0, 0);
    }
  }

  @Override
  public final void onAnimationRepeat(Animator paramAnimator)
  {
  }

  @Override
  public final void onAnimationStart(Animator paramAnimator)
  {
  }
}
