package com.ss.android.essay.base.activity;

import android.content.Intent;
import android.view.View;

/** The essays row of another user's profile: opens that user's essays page. */
final class OtherEssayClickListener implements View.OnClickListener {
    private final OtherHomePageActivity activity;

    OtherEssayClickListener(OtherHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.trackEvent("essay");
        // The event is logged even when open does nothing for an id of 0 or below.
        UserEssayPage.open(activity, activity.userId);
    }
}
