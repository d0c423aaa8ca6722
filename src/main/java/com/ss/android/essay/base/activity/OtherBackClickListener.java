package com.ss.android.essay.base.activity;

import android.content.Intent;
import android.view.View;

/** The back arrow of another user's profile: the same as the back key. */
final class OtherBackClickListener implements View.OnClickListener {
    private final OtherHomePageActivity activity;

    OtherBackClickListener(OtherHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so the arrow and the back key behave the same.
        activity.onBackPressed();
    }
}
