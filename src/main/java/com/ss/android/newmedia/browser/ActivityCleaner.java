package com.ss.android.newmedia.browser;

import android.app.Activity;

import com.ss.android.newmedia.compat.ImmMemoryLeakFixer;

/** Lets go of what the system still holds of a destroyed activity. */
public final class ActivityCleaner {
    private ActivityCleaner() {
    }

    /**
     * Does nothing when ImmMemoryLeakFixer is disabled or the activity is null.
     */
    public static void release(Activity activity) {
        ImmMemoryLeakFixer.fixLeak(activity);
    }
}
