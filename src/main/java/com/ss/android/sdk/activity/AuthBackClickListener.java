/*
 * Makes the auth page's back button do the same as the hardware back key, through
 * AuthActivity.onBackPressed.
 */
package com.ss.android.sdk.activity;

import android.view.View;

/** The auth page's back button. */
final class AuthBackClickListener implements View.OnClickListener {
    private final AuthActivity activity;

    AuthBackClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
