/*
 * Handles the continue button of the cancel dialog: it only dismisses and logs, leaving
 * inputActive set and the drawer open so editing can resume.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

final class CancelContinueListener implements DialogInterface.OnClickListener {
  private AccountLoginActivity activity;

  CancelContinueListener(AccountLoginActivity accountLoginActivity) {
    activity = accountLoginActivity;
  }

  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
    android.support.a.a.AppHelpers.onLoginEvent(activity, "cancel_register_click_continue", activity.source);
  }
}
