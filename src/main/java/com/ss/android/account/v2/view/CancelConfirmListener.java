/*
 * Handles the confirming button of the cancel dialog: after logging and dismissing, it clears
 * inputActive so the next back or close goes straight through, then animates the drawer closed.
 */
package com.ss.android.account.v2.view;

import android.content.DialogInterface;

final class CancelConfirmListener implements DialogInterface.OnClickListener {
  private AccountLoginActivity activity;

  CancelConfirmListener(AccountLoginActivity accountLoginActivity) {
    activity = accountLoginActivity;
  }

  public final void onClick(DialogInterface dialogInterface, int i) {
    android.support.a.a.AppHelpers.onLoginEvent(activity, "cancel_register_click_confirm", activity.source);
    dialogInterface.dismiss();
    activity.inputActive = false;
    activity.drawer.animateClose();
  }
}
