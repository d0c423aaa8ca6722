/*
 * Hides the soft keyboard for the activity held by the close-button listener, which posts this
 * with a 300 ms delay.
 */
package com.ss.android.account.v2.view;

final class HideKeyboardRunnable implements Runnable {
  private CloseClickListener clickListener;

  HideKeyboardRunnable(CloseClickListener closeClickListener) {
    clickListener = closeClickListener;
  }

  public final void run() {
    android.support.a.a.AppHelpers.hideSoftInput(clickListener.activity);
  }
}
