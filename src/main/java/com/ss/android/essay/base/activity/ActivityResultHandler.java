package com.ss.android.essay.base.activity;

import android.app.Activity;

/**
 * The activity results of the essay detail screen: coming back from the comment screen refreshes
 * the pages (comment counts may have changed). Other request codes are left to the activity.
 */
final class ActivityResultHandler {
    static final int REQUEST_COMMENT = 1001;

    private final Activity activity;
    private final DetailPageHost host;

    ActivityResultHandler(Activity activity, DetailPageHost host) {
        this.activity = activity;
        this.host = host;
    }

    /**
     * Returns true for the comment request code whatever the result code was, even when no refresh
     * ran.
     */
    boolean handleResult(int requestCode) {
        if (requestCode != REQUEST_COMMENT) return false;
        // Skips the refresh once the host is destroyed, or when the activity is not the detail
        // screen.
        if (host.isAvailable() && activity instanceof ExhibitionActivity) {
            ExhibitionPagerAdapter adapter = ((ExhibitionActivity) activity).pagerAdapter;
            if (adapter != null) adapter.refresh();
        }
        return true;
    }
}
