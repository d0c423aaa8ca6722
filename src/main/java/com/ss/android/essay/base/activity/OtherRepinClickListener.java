package com.ss.android.essay.base.activity;

import android.content.Intent;
import android.view.View;

/** The favorites row of another user's profile: opens that user's favorites. */
final class OtherRepinClickListener implements View.OnClickListener {
    private final OtherHomePageActivity activity;

    OtherRepinClickListener(OtherHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.trackEvent("repin");
        // Logs the event first, then opens the favorites of the profile's user instead of the
        // signed-in one.
        FavoriteActivity.start(activity, 1, activity.userId);
    }
}
