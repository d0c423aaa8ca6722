/*
 * Hides the soft keyboard when a press starts on the fragment container, and returns false so the
 * container's own touch handling still runs.
 */
package com.ss.android.account.v2.view;

import android.view.MotionEvent;
import android.view.View;

final class KeyboardHideTouchListener implements View.OnTouchListener {
  private AccountLoginActivity activity;

  KeyboardHideTouchListener(AccountLoginActivity accountLoginActivity) {
    this.activity = accountLoginActivity;
  }

  public final boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      android.support.a.a.AppHelpers.hideSoftInput(this.activity);
    }
    return false;
  }
}
