package com.ss.android.sdk.activity;

import android.view.View;

/** The sort label switches the comments between hot and recent. */
final class SortClickListener implements View.OnClickListener {
    private final CommentActivity activity;

    SortClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each tap flips the order; the activity keeps which one is current.
        activity.toggleSortOrder();
    }
}
