package com.bytedance.common.plugin.interfaces.pushmanager;

import com.bytedance.common.plugin.interfaces.pushmanager.app.ShutPushType;

/**
 * The app's push settings; the constructor stores them in static fields that the app and the
 * push service read, and the getters give them to the push message screens.
 */
public class MessageCustomConfig {
    /**
     * These are static so push code can read them without an instance. Every new instance
     * overwrites all eight, so the last instance built wins.
     */
    public static boolean sConfirmNetWork;
    public static boolean sStagingEnv;
    public static ShutPushType sShutPushType;
    public static boolean sMessageViewLogEnabled;
    public static boolean sClickTrackEnabled;
    public static boolean sCloseAlarmWakeUp;
    public static boolean sShowSettingsNotifyEnable;
    public static boolean sNotifyEnable;

    /**
     * Building an instance is what applies the settings. Because the getters read the statics, an
     * older instance reports the newest values.
     */
    public MessageCustomConfig(boolean confirmNetWork, boolean stagingEnv, ShutPushType shutPushType,
                               boolean messageViewLogEnabled, boolean clickTrackEnabled, boolean closeAlarmWakeUp,
                               boolean showSettingsNotifyEnable, boolean notifyEnable) {
        sConfirmNetWork = confirmNetWork;
        sStagingEnv = stagingEnv;
        // May be null; nothing here checks it.
        sShutPushType = shutPushType;
        sMessageViewLogEnabled = messageViewLogEnabled;
        sClickTrackEnabled = clickTrackEnabled;
        sCloseAlarmWakeUp = closeAlarmWakeUp;
        sShowSettingsNotifyEnable = showSettingsNotifyEnable;
        sNotifyEnable = notifyEnable;
    }

    /** Whether showing a push message is logged. */
    public boolean isMessageViewLogEnabled() {
        return sMessageViewLogEnabled;
    }

    /** Whether a click on a push message is reported to the push service. */
    public boolean isClickTrackEnabled() {
        return sClickTrackEnabled;
    }

    /** Whether the app reports to the staging environment (events get the staging flag). */
    public boolean isStagingEnv() {
        return sStagingEnv;
    }
}
