/*
 * Handles a back-button click by logging a "back_button" tab event on the activity, then calling
 * its onBackBtnClick.
 */
package com.ss.android.article.base.feature.favorite;

import android.view.View;

final class BackButtonClickListener implements View.OnClickListener {
    private FavoriteActivity activity;

    BackButtonClickListener(FavoriteActivity fa) {
        this.activity = fa;
    }

    @Override
    public final void onClick(final View v) {
        FavoriteActivity.logTabEvent(this.activity, "back_button");
        activity.onBackBtnClick();
    }
}
