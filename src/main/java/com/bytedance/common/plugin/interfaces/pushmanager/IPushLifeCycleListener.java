package com.bytedance.common.plugin.interfaces.pushmanager;

import android.content.Context;
import android.content.Intent;

/** Told when the push notification service is created, started and destroyed. */
public interface IPushLifeCycleListener {
    void onNotifyServiceCreate(Context context);

    void onNotifyServiceStart(Intent request);

    void onNotifyDestroy();
}
