/*
 * Abstract Application base that records itself as the app context in onCreate and makes every
 * startActivity call open its activity as a new task.
 */
package com.ss.android.common.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.ss.android.common.AppInfo;

public abstract class BaseApplication extends Application implements AppInfo {
    /**
     * Null until onCreate has run.
     */
    private static Context appContext;
    public static BaseApplication instance;

    /**
     * Returns the public instance field as it stands; this class never assigns it.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    public abstract String getChannel2();

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }

    @Override
    public void startActivity(Intent intent) {
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, so it is
        // added here when the caller has not set it.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == 0) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        super.startActivity(intent);
    }

}
