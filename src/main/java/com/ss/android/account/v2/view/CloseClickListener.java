/*
 * With input present the close button defers to the cancel dialog; otherwise it marks the close as
 * user-initiated, animates the drawer shut, logs, and hides the keyboard 300 ms later through the
 * activity's handler.
 */
package com.ss.android.account.v2.view;

import android.view.View;

// 点击关闭按钮
final class CloseClickListener implements View.OnClickListener {
  final AccountLoginActivity activity;

  CloseClickListener(AccountLoginActivity accountLoginActivity) {
    activity = accountLoginActivity;
  }

  public final void onClick(View view) {
    if (activity.inputActive) {
      activity.showCancelRegisterDialog();
    } else {
      activity.closedByUser = true;
      activity.drawer.animateClose();
      activity.logMobileLoginClose();
      activity.handler.postDelayed(new HideKeyboardRunnable(this), 300L);
    }
  }
}
