/*
 * Cancel button of the login-to-favorite prompt: it dismisses the dialog while the fragment's view
 * is valid and logs login_detail_favor_cancel under auth.
 */
package com.ss.android.wenda.answer.detail2;

import android.content.DialogInterface;

import com.ss.android.common.event.EventLogger;

final class LoginFavorCancelListener
  implements DialogInterface.OnClickListener
{
  private AnswerDetailFragment fragment;
  
  LoginFavorCancelListener(AnswerDetailFragment paramAnswerDetailFragment)
  {
    this.fragment = paramAnswerDetailFragment;
  }
  
  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (this.fragment.isViewValid()) {
      paramDialogInterface.dismiss();
    }
    // Logged even when the view is no longer valid and the dialog was left open.
    EventLogger.onEvent(AnswerDetailFragment.getDetailActivity(this.fragment), "auth", "login_detail_favor_cancel");
  }
}
