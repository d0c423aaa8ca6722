/*
 * Click listener that hands a tap on its view to the activity's onBackPressed, the same path as
 * pressing Back.
 */
package com.ss.android.video;

import android.view.View;

final class ActivityBackListener implements View.OnClickListener {
    private MediaPlayerActivity activity;

    @Override
    public final void onClick(View v) {
        this.activity.onBackPressed();
    }

    ActivityBackListener(MediaPlayerActivity activity) {
        this.activity = activity;
    }
}
