package com.ss.android.essay.base.activity;

import android.content.Intent;
import android.view.View;

/** The sign-in button of the own profile: opens the sign-in screen. */
final class LoginClickListener implements View.OnClickListener {
    private final MyHomePageActivity activity;

    LoginClickListener(MyHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Started without a request code, so no result comes back to this screen.
        activity.startActivity(new Intent(activity, com.ss.android.sdk.activity.LoginActivity.class));
    }
}
