/*
 * Switches the favorite activity's view pager to page 3 when the tab is clicked. It first calls
 * the activity's static suppressNextTabEvent helper with the same activity.
 */
package com.ss.android.article.base.feature.favorite;

import android.view.View;

/**
 * Click handler for the tab that shows pager page 3.
 */
final class RefreshHistoryTabClickListener implements View.OnClickListener {
    private FavoriteActivity activity;

    RefreshHistoryTabClickListener(FavoriteActivity fa) {
        this.activity = fa;
    }

    @Override
    public final void onClick(View view) {
        FavoriteActivity.suppressNextTabEvent(this.activity);
        // The helper runs before the page switch, so any state it changes is already in place when
        // page 3 is selected.
        this.activity.viewPager.setCurrentItem(3);
    }
}
