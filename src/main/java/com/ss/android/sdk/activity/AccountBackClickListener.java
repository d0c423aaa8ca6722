package com.ss.android.sdk.activity;

import android.view.View;

/** The back arrow of the title bar of AccountActivity: the same as the back key. */
final class AccountBackClickListener implements View.OnClickListener {
    private final AccountActivity activity;

    AccountBackClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so the activity's handling of the back key applies to the
        // arrow too.
        activity.onBackPressed();
    }
}
