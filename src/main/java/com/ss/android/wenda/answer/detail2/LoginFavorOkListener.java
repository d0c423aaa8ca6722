/*
 * Confirm button of the login-to-favorite prompt. It dismisses the dialog if the view is valid,
 * syncs the favorite state in app config, opens the authorize activity and logs
 * login_detail_favor_done.
 */
package com.ss.android.wenda.answer.detail2;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;

import com.ss.android.account.AccountDataManager;
import com.ss.android.common.event.EventLogger;

final class LoginFavorOkListener
  implements DialogInterface.OnClickListener
{
  private AnswerDetailFragment fragment;
  
  LoginFavorOkListener(AnswerDetailFragment paramAnswerDetailFragment)
  {
    this.fragment = paramAnswerDetailFragment;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.fragment.isViewValid()) {
      paramDialogInterface.dismiss();
    }
    // The favorite state is synced before the authorize activity opens, and every step from here
    // runs whether or not the view was valid.
    this.fragment.appConfig.syncFavorState();
    AccountDataManager localAccountDataManager = this.fragment.accountManager;
    AccountDataManager.openAuthorizeActivity((Activity)AnswerDetailFragment.getDetailActivity(this.fragment), (Bundle)null);
    EventLogger.onEvent(AnswerDetailFragment.getDetailActivity(this.fragment), "auth", "login_detail_favor_done");
  }
}
