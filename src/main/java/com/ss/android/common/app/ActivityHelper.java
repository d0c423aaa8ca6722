package com.ss.android.common.app;

import android.app.Activity;

/**
 * The activity a view belongs to, and whether it is still usable.
 */
public class ActivityHelper {
    private final Activity activity;

    public ActivityHelper(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isViewValid() {
        // A null activity is never valid. Otherwise the activity is valid until it starts
        // finishing.
        return activity != null && !activity.isFinishing();
    }
}
