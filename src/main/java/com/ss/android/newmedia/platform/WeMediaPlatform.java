package com.ss.android.newmedia.platform;

import android.content.Context;

/** A media platform whose page urls an answer page opens itself; registered by id. */
public interface WeMediaPlatform {
    boolean matches(Context context, String url);

    String getEventName();
}
