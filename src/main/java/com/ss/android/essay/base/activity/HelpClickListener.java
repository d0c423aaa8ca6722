package com.ss.android.essay.base.activity;

import android.content.Intent;
import android.view.View;

/** The help button of the own profile: opens help and feedback. */
final class HelpClickListener implements View.OnClickListener {
    private final MyHomePageActivity activity;

    HelpClickListener(MyHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Unlike the help button on another user's profile, this one logs no event.
        activity.startActivity(new Intent(activity, com.ss.android.newmedia.feedback.FeedbackActivity.class));
    }
}
