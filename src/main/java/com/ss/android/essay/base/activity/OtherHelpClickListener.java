package com.ss.android.essay.base.activity;

import android.content.Intent;
import android.view.View;

/** The help button of another user's profile: opens help and feedback. */
final class OtherHelpClickListener implements View.OnClickListener {
    private final OtherHomePageActivity activity;

    OtherHelpClickListener(OtherHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Logs an event, unlike the help button of the own profile.
        activity.trackEvent("help");
        activity.startActivity(new Intent(activity, com.ss.android.newmedia.feedback.FeedbackActivity.class));
    }
}
