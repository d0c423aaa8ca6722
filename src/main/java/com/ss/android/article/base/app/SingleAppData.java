/*
 * Adds a target activity to the app settings singleton, so callers can fetch the shared instance
 * and build an Intent opening that activity.
 */
package com.ss.android.article.base.app;

import android.content.Intent;

import com.ss.android.common.AppInfo;

public final class SingleAppData extends AppSettings2
{
    private Class<?> targetActivity;

    public SingleAppData(AppInfo appInfo, String tag, String extra, Class<?> targetActivity)
    {
        super(appInfo, tag, extra);
        this.targetActivity = targetActivity;
    }

    public static SingleAppData getInstance()
    {
        // Null also fails instanceof, so an unset instance throws here.
        if (!(sInstance instanceof SingleAppData))
            throw new IllegalStateException("SingleAppData not init or invalid");
        return (SingleAppData)sInstance;
    }

    public final Intent createIntent()
    {
        return new Intent(this.context, this.targetActivity);
    }
}
