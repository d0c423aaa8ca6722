/*
 * Holds a share target activity class, its extras and a weakly held context, so the request does
 * not keep the context from being collected.
 */
package com.ss.android.account.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class ShareRequest {
    public Class<? extends Activity> activityClass;
    public Bundle extras = new Bundle();
    public WeakReference<Context> contextRef;

    public ShareRequest(Context context) {
        contextRef = new WeakReference<>(context);
    }
}
