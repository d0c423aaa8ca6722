/*
 * Keeps ancestors of the close button from intercepting a touch that starts on it, until the
 * finger moves down by more than the touch slop; then interception is allowed again so a parent
 * can take a downward drag.
 */
package com.ss.android.account.v2.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

final class DrawerTouchListener implements View.OnTouchListener {
  private int touchSlop;
  private AccountLoginActivity activity;
  private float downY;

  DrawerTouchListener(AccountLoginActivity accountLoginActivity) {
    this.activity = accountLoginActivity;
    touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
  }

  public final boolean onTouch(View v, MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        this.downY = event.getY();
        v.getParent().requestDisallowInterceptTouchEvent(true);
        break;
      case MotionEvent.ACTION_MOVE:
        float detaY = event.getY() - this.downY;
        // Example: slop 16 px, press at y=100; a move to y=120 gives 20 > 16 and lifts the block,
        // while upward moves give a negative delta and never do.
        if (detaY > touchSlop) {
          v.getParent().requestDisallowInterceptTouchEvent(false);
        }
        break;
    }
    // Returning false leaves the event to the button, so its click listener still runs.
    return false;
  }
}
