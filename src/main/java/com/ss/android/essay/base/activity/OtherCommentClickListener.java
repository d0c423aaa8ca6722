package com.ss.android.essay.base.activity;

import android.content.Intent;
import android.view.View;

/** The comments row of another user's profile: opens that user's comments. */
final class OtherCommentClickListener implements View.OnClickListener {
    private final OtherHomePageActivity activity;

    OtherCommentClickListener(OtherHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The event is logged on every click, before the comments screen opens.
        activity.trackEvent("comment");
        activity.startActivity(ProfileCommentActivity.createIntent(activity, activity.userId));
    }
}
