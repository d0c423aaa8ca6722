/*
 * When a swipe-back gesture completes, finishes the host activity with a fade-out exit. It does
 * nothing if there is no activity or it is already finishing.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import android.app.Activity;
import android.view.View;

import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.article.base.ui.SwipeBackLayout;
import com.ss.android.newmedia.activity.BaseTransitionActivity;

final class SwipeFinishListener
  implements SwipeBackLayout.FinishListener
{
  private PicGroupDetailFragment presenter;

  SwipeFinishListener(PicGroupDetailFragment paramPicGroupDetailFragment)
  {
    this.presenter = paramPicGroupDetailFragment;
  }

  @Override
  public final void onSwipeFinished()
  {
    Activity localActivity = (NewDetailActivity)this.presenter.getActivity();
    if ((localActivity != null) && (!localActivity.isFinishing()))
    {
      // The content view is hidden before finish, so the swiped page is not drawn again during the
      // fade.
      localActivity.findViewById(android.R.id.content).setVisibility(View.INVISIBLE);
      localActivity.finish();
      // Transition activities get the fade through superOverridePendingTransition; other
      // activities use the plain call.
      if ((localActivity instanceof BaseTransitionActivity))
        ((BaseTransitionActivity)localActivity).superOverridePendingTransition(0, android.R.anim.fade_out);
      else
        localActivity.overridePendingTransition(0, android.R.anim.fade_out);
    }
  }
}
