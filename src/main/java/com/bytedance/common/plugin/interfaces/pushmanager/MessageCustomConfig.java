package com.bytedance.common.plugin.interfaces.pushmanager;

import com.bytedance.common.plugin.interfaces.pushmanager.app.ShutPushType;

/**
 * The app's push settings; the constructor stores them in static fields that the app and the
 * push service read.
 */
public class MessageCustomConfig {
    public static boolean sConfirmNetWork;
    public static boolean sConfirmPush;
    public static ShutPushType sShutPushType;
    public static boolean sAllowNetwork;
    public static boolean sAllowSelfPush;
    public static boolean sCloseAlarmWakeUp;
    public static boolean sShowSettingsNotifyEnable;
    public static boolean sNotifyEnable;

    public MessageCustomConfig(boolean confirmNetWork, boolean confirmPush, ShutPushType shutPushType,
                               boolean allowNetwork, boolean allowSelfPush, boolean closeAlarmWakeUp,
                               boolean showSettingsNotifyEnable, boolean notifyEnable) {
        sConfirmNetWork = confirmNetWork;
        sConfirmPush = confirmPush;
        sShutPushType = shutPushType;
        sAllowNetwork = allowNetwork;
        sAllowSelfPush = allowSelfPush;
        sCloseAlarmWakeUp = closeAlarmWakeUp;
        sShowSettingsNotifyEnable = showSettingsNotifyEnable;
        sNotifyEnable = notifyEnable;
    }
}
