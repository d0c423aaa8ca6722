package com.ss.android.newmedia.message;

import android.content.Context;

import com.bytedance.common.plugin.interfaces.pushmanager.setting.PushSetting;

/**
 * Runs after the app log ids changed: the push service that would take a new sender is not part
 * of the app, so the saved push channels are registered again with the new ids.
 */
final class AppLogUpdateSender extends Thread {
    private final PushConfigHelper helper;
    private final Context context;

    AppLogUpdateSender(PushConfigHelper helper, Context context) {
        super("AppLogUpdateSender");
        this.helper = helper;
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // Falls back to the helper's app context when none was given.
            helper.tryRegisterAllPush(context != null ? context : helper.appContext,
                    PushSetting.getInstance().getPushChannelsJsonArray());
        } finally {
            // Cleared in finally so a failed registration still lets the next id change start a
            // new sender.
            helper.requestingUpdateSender = false;
        }
    }
}
