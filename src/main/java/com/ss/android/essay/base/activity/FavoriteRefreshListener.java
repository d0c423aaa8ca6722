package com.ss.android.essay.base.activity;

import android.content.Intent;
import android.view.View;

/** The refresh button of the favorites screen: reloads the shown tab. */
final class FavoriteRefreshListener implements View.OnClickListener {
    private final FavoriteActivity activity;

    FavoriteRefreshListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Picks up the shown tab first, so the refresh reaches the tab on screen and not an
        // earlier one.
        activity.updateCurrentFragment();
        if (activity.currentFragment != null) {
            activity.currentFragment.refresh();
        }
    }
}
