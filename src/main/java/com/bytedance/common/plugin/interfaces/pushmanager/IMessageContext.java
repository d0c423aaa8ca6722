package com.bytedance.common.plugin.interfaces.pushmanager;

import android.content.Context;

/** What the push service needs to know of the app it works for. */
public interface IMessageContext {
    Context getContext();

    int getAid();

    String getAppName();

    String getChannel();

    String getTweakedChannel();

    String getVersion();

    int getVersionCode();

    int getUpdateVersionCode();
}
