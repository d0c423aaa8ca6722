/*
 * Records the user's network switch for push: the settings store is bound to the context first, so
 * with a non-null context the switch is written to the preferences and not only to memory.
 */
package com.bytedance.common.plugin.interfaces.pushmanager;

import android.content.Context;

import com.bytedance.common.plugin.interfaces.pushmanager.setting.PushSetting;

/** Passes the user's push switches on to the push settings. */
public final class PushSettingManager {
    private static final PushSettingManager INSTANCE = new PushSettingManager();

    private PushSettingManager() {
    }

    public static PushSettingManager getInstance() {
        return INSTANCE;
    }

    public void notifyAllowNetwork(Context context, boolean allow) {
        PushSetting.init(context);
        PushSetting.getInstance().setAllowNetwork(allow);
    }
}
