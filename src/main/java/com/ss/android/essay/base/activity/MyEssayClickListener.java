package com.ss.android.essay.base.activity;

import android.content.Intent;
import android.view.View;

/** My essays row of the own profile: opens the user's essays page. */
final class MyEssayClickListener implements View.OnClickListener {
    private final MyHomePageActivity activity;

    MyEssayClickListener(MyHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // open does nothing for an id of 0 or below, so this row is silent while no user id is
        // set.
        UserEssayPage.open(activity, com.ss.android.sdk.account.AccountManager.getInstance().getUserId());
    }
}
