package com.bytedance.common.plugin.interfaces.location;

import android.content.Context;

import org.json.JSONObject;

/** The location plugin: the last location fix and the time it was taken. */
public interface ILocation {
    long getLocTime(Context context);

    JSONObject getLocationData(Context context);

    boolean isDataNew(Context context, long oldTime);

    void tryLocale(Context context, boolean needResume, boolean isLaunch);
}
