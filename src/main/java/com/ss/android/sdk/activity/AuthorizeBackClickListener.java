package com.ss.android.sdk.activity;

import android.view.View;

/** The back arrow of the title bar of AuthorizeActivity: the same as the back key. */
final class AuthorizeBackClickListener implements View.OnClickListener {
    private final AuthorizeActivity activity;

    AuthorizeBackClickListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Uses onBackPressed rather than finish, so the activity's own back handling runs.
        activity.onBackPressed();
    }
}
