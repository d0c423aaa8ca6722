package com.ss.android.essay.base.activity;

import android.content.Intent;
import android.view.View;

/** The back arrow of the favorites screen: the same as the back key. */
final class FavoriteBackListener implements View.OnClickListener {
    private final FavoriteActivity activity;

    FavoriteBackListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Goes through onBackPressed, so the arrow and the back key behave the same.
        activity.onBackPressed();
    }
}
