package com.ss.android.essay.base.activity;

import android.content.Intent;
import android.view.View;

/** My comments row of the own profile: opens the user's comments. */
final class MyCommentClickListener implements View.OnClickListener {
    private final MyHomePageActivity activity;

    MyCommentClickListener(MyHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The account id is read at click time, so a sign-in made after the screen opened is
        // picked up.
        activity.startActivity(ProfileCommentActivity.createIntent(activity, com.ss.android.sdk.account.AccountManager.getInstance().getUserId()));
    }
}
