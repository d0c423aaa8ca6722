/*
 * Push configuration that passes fixed flags to MessageCustomConfig. It then copies inherited
 * settings into static fields of BaseAppData, MessageCenter, DownloadWakeUpConfig, AppBase and
 * AbsSplashActivity.
 */
package com.ss.android.newmedia;

import com.bytedance.common.plugin.interfaces.pushmanager.MessageCustomConfig;
import com.bytedance.common.plugin.interfaces.pushmanager.app.ShutPushType;
import com.ss.android.newmedia.activity.AbsSplashActivity;
import com.ss.android.newmedia.download.DownloadWakeUpConfig;
import com.ss.android.newmedia.message.MessageCenter;

public class PushConfig extends MessageCustomConfig {
    /**
     * Static, so each new PushConfig overwrites it and the last one built wins.
     */
    private static ConfirmWelcomeType welcomeType = ConfirmWelcomeType.FULL_SCREEN_WELCOME;

    /**
     * Reset to false by every constructor call.
     */
    public static boolean notifyEnabled = false;

    public PushConfig(ConfirmWelcomeType type, ShutPushType shutPushType) {
        // The inherited fields read below are used only after this super call has run.
        super(false, false, shutPushType, true, true, false, true, true);
        PushConfig.welcomeType = type;
        PushConfig.notifyEnabled = false;

        //BaseAppData
        BaseAppData.setConfirmNetwork(sConfirmNetWork);

        //MessageCenter
        MessageCenter.shutPushType = sShutPushType;
        // sShowSettingsNotifyEnable goes both here and to AppBase.setShouldForceInit below.
        MessageCenter.showSettingsNotifyEnable = sShowSettingsNotifyEnable;

        DownloadWakeUpConfig.setCloseAlarmWakeUp(sCloseAlarmWakeUp);

        //AppBase
        AppBase.setShouldForceInit(sShowSettingsNotifyEnable);

        //AbsSplashActivity
        AbsSplashActivity.setWelcomeType(PushConfig.welcomeType);
    }
}
