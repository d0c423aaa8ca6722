/*
 * Opens the drawer with its animation; AccountLoginActivity.onCreate posts it 100 ms after setup.
 */
package com.ss.android.account.v2.view;

final class OpenDrawerRunnable implements Runnable {
  private AccountLoginActivity activity;

  OpenDrawerRunnable(AccountLoginActivity accountLoginActivity) {
    activity = accountLoginActivity;
  }

  public final void run() {
    activity.drawer.animateOpen();
  }
}
