package com.ss.android.newmedia.launch;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.ss.android.newmedia.BaseAppData;

import java.lang.ref.WeakReference;

/**
 * The main screen's launch and exit state: the launch work runs once (initialized), and the back
 * press exit keeps the time of the last press and the page it was on. Confirming the exit clears
 * the local data and finishes the screen.
 */
public class LaunchHelper {
    public final Activity activity;
    public final BaseAppData appData;
    public final NotificationManager notificationManager;
    public boolean initialized;
    /** The next back press may refresh the visible page instead of arming the exit. */
    public boolean enabled;
    public WeakReference<Fragment> fragmentRef;
    public long lastBackPressTime;
    protected long taskStartTime;
    protected boolean taskRunning;

    public LaunchHelper(Activity activity) {
        this.activity = activity;
        this.appData = BaseAppData.getAppData();
        // Looked up once here, so the activity must not be null.
        this.notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Called before the local data is cleared. */
    public void onPrepare() {
        // Wall-clock start of the exit work, in milliseconds.
        taskStartTime = System.currentTimeMillis();
        taskRunning = true;
    }

    /** Clears what the app keeps only for the running session; subclasses add their own data. */
    protected void clearLocalData() {
    }

    public void onConfirmExit() {
        // onPrepare marks the task running before the data is cleared.
        onPrepare();
        clearLocalData();
        activity.finish();
        // The flag drops only after finish is requested, so taskRunning stays true for the whole
        // clear.
        taskRunning = false;
    }

    public void cancel() {
        // Resets only the task state; initialized and the back-press fields keep their values.
        taskRunning = false;
        taskStartTime = 0L;
    }

    /** The delayed part of the launch is done. */
    public void onLaunchFinished() {
        // Set once the delayed launch task has run.
        initialized = true;
    }
}
