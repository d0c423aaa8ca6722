/*
 * Cancel-button handler for the login prompt. It dismisses the dialog only while the fragment's
 * view is valid. It then logs an auth cancel event in every case, even when the view is gone.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import android.content.DialogInterface;

import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.common.event.EventLogger;

final class LoginCancelListener
  implements DialogInterface.OnClickListener
{
  private PicGroupDetailFragment presenter;

  LoginCancelListener(PicGroupDetailFragment paramPicGroupDetailFragment)
  {
    this.presenter = paramPicGroupDetailFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.presenter.isViewValid())
      paramDialogInterface.dismiss();
    EventLogger.onEvent((NewDetailActivity)this.presenter.getActivity(), "auth", "login_detail_favor_cancel");
  }
}
