/*
 * Routes a click on the login page's back view to the activity's onBackPressed, so the button and
 * the system back key act alike.
 */
package com.ss.android.sdk.activity;

import android.view.View;

/** The login page's back button. */
final class LoginBackClickListener implements View.OnClickListener {
    private final LoginActivity activity;

    LoginBackClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
