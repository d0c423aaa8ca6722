/*
 * Clears this app's local data on top of the inherited cleanup: the cached items in AppSettings2
 * are emptied and saved, two notifications are cancelled, and the last video position in VideoPref
 * is removed. clearAndExit runs that cleanup, then shuts the activity down and resets the task
 * state.
 */
package com.ss.android.article.base.feature.main;

import android.app.Activity;

import com.ss.android.article.base.app.AppSettings2;
import com.ss.android.article.base.feature.video.VideoPref;
import com.ss.android.essay.criticism.R;
import com.ss.android.newmedia.share.CleanupTask;

public final class ClearDataTask extends CleanupTask {

    public ClearDataTask(Activity ac) {
        super(ac);
    }

    @Override
    protected final void clearLocalData() {
        super.clearLocalData();
        AppSettings2 appSettings = AppSettings2.getInstance();
        appSettings.cachedItems.clear();
        appSettings.saveData();
        // Any exception from cancelling is swallowed, so the video-position cleanup after it still
        // runs.
        try {
        	notificationManager.cancel(R.id.af);
        	notificationManager.cancel(R.id.ae);
        } catch (Exception e) {
        }
        VideoPref.removeLastVideoIdAndPos();
    }

    @Override
    public final void onPrepare() {
        super.onPrepare();
    }

    final void clearAndExit() {
        clearLocalData();
        // The app exits: its settings are written out before the activity finishes.
        AppSettings2.getInstance().onAppExit();
        activity.finish();
        // The inherited start time and running flag are cleared only after the activity is
        // finished.
        taskStartTime = 0L;
        taskRunning = false;
    }

}
