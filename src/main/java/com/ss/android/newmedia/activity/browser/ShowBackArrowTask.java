/*
 * Runs after a back press to show the activity's back icon again, but only while the icon style is
 * "back_arrow"; the close and down-arrow styles keep it hidden.
 */
package com.ss.android.newmedia.activity.browser;

import android.view.View;

final class ShowBackArrowTask implements Runnable {
    private BrowserActivity activity;

    ShowBackArrowTask(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if ("back_arrow".equals(activity.backButtonIcon)) {
            activity.backIcon.setVisibility(View.VISIBLE);
        }
    }
}
