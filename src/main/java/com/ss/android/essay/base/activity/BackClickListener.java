package com.ss.android.essay.base.activity;

import android.content.Intent;
import android.view.View;

/** The back arrow of the own profile: the same as the back key. */
final class BackClickListener implements View.OnClickListener {
    private final MyHomePageActivity activity;

    BackClickListener(MyHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so any back handling the activity overrides also applies to
        // the arrow.
        activity.onBackPressed();
    }
}
