package com.ss.android.newmedia.share;

import android.app.Activity;

import com.ss.android.newmedia.launch.LaunchHelper;

/** The exit side of the main screen's launch helper: subclasses clear their local data on exit. */
public abstract class CleanupTask extends LaunchHelper {
    /**
     * Adds nothing; subclasses override clearLocalData.
     */
    public CleanupTask(Activity activity) {
        super(activity);
    }
}
