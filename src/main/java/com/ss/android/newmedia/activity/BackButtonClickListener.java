/*
 * Handles the title bar back button by calling the activity's onBackBtnClick. Subclasses can
 * override that method, which defaults to back navigation.
 */
package com.ss.android.newmedia.activity;

import android.view.View;

final class BackButtonClickListener implements View.OnClickListener {
    private BaseSwipeActivity activity;

    BackButtonClickListener(final BaseSwipeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.onBackBtnClick();
    }
}
