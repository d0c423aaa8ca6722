package com.ss.android.essay.base.activity;

import android.content.Intent;
import android.view.View;

/** My favorites row of the own profile: opens the favorites (essay tab). */
final class MyRepinClickListener implements View.OnClickListener {
    private final MyHomePageActivity activity;

    MyRepinClickListener(MyHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Opens the signed-in user's favorites. The other user's row passes that user's id in
        // place of true.
        FavoriteActivity.start(activity, 1, true);
    }
}
