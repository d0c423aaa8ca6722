/*
 * Swipe listener bound to one activity: onSwipeNext runs that activity's back-press handling and
 * returns true, while onSwipePrevious does nothing and returns false.
 */
package com.ss.android.topic.json;

import android.app.Activity;

import com.ss.android.common.ui.view.SwipeOverlayFrameLayout;

public final class BackPressHandler implements SwipeOverlayFrameLayout.SwipeListener {
    public BackPressHandler(Activity activity) {
        this.activity = activity;
    }

    private Activity activity;

    public final boolean onSwipeNext() {
        this.activity.onBackPressed();
        return true;
    }

    public final boolean onSwipePrevious() {
        return false;
    }
}
