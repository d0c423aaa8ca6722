package com.bytedance.common.plugin.interfaces.pushmanager.setting;

/** The push settings shared by the app and the push process: the same store as PushSetting. */
public final class PushCommonSetting {
    private PushCommonSetting() {
    }

    /**
     * Returns the same PushSetting singleton. Until PushSetting.init has run, values still live in
     * memory only.
     */
    public static PushSetting getInstance() {
        return PushSetting.getInstance();
    }
}
