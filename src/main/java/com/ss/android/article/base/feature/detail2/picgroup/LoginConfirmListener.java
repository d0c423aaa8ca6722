/*
 * Confirm-button handler for the login prompt. It dismisses the dialog while the fragment's view
 * is valid, then clears the app-data state. It then opens the authorize activity from the host
 * detail activity with a null Bundle and logs an auth done event. These last three steps run even
 * when the view is no longer valid.
 */
package com.ss.android.article.base.feature.detail2.picgroup;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ss.android.account.AccountDataManager;
import com.ss.android.article.base.feature.detail2.view.NewDetailActivity;
import com.ss.android.common.event.EventLogger;

final class LoginConfirmListener
  implements DialogInterface.OnClickListener
{
  private PicGroupDetailFragment presenter;

  LoginConfirmListener(PicGroupDetailFragment paramPicGroupDetailFragment)
  {
    this.presenter = paramPicGroupDetailFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.presenter.isViewValid())
      paramDialogInterface.dismiss();
    // State is cleared before the authorize screen is launched.
    this.presenter.appData.clearState();
    AccountDataManager localAccountDataManager = this.presenter.accountManagerRef;
    AccountDataManager.openAuthorizeActivity((Activity)(NewDetailActivity)this.presenter.getActivity(), (Bundle)null);
    EventLogger.onEvent((NewDetailActivity)this.presenter.getActivity(), "auth", "login_detail_favor_done");
  }
}
