/*
 * Decides when to refresh push sender settings and when to register push channels. It is a
 * process-wide singleton holding the application context. handleAppLogUpdate2 validates and saves
 * the incoming SSIDs, then either starts an AppLogUpdateSender or falls through to
 * tryRegisterAllPush. tryRegisterAllPush settles on a supported channel list and only then calls
 * SsPushManager with the SSIDs. The requestingUpdateSender flag is shared state: it is set when a
 * sender starts and blocks unforced registration while true.
 */
package com.ss.android.newmedia.message;

import android.content.Context;

import com.bytedance.common.plugin.interfaces.pushmanager.PushChannelHelper;
import com.bytedance.common.plugin.interfaces.pushmanager.PushCommonConstants;
import com.bytedance.common.plugin.interfaces.pushmanager.client.SsPushManager;
import com.bytedance.common.plugin.interfaces.pushmanager.setting.PushCommonSetting;
import com.bytedance.common.plugin.interfaces.pushmanager.setting.PushSetting;
import com.bytedance.common.utility.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class PushConfigHelper {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PushConfigHelper instance;

    Context appContext;
    /**
     * Marks an AppLogUpdateSender as in flight. It is volatile because it is read and written from
     * more than one thread.
     */
    volatile boolean requestingUpdateSender = false;
    private PushConfigHelper(Context context) {
        // The application context is kept rather than the caller's context, so the singleton does
        // not hold on to an activity.
        this.appContext = context.getApplicationContext();
    }

    public static PushConfigHelper getInstance(Context context) {
        if (instance == null)
            synchronized (PushConfigHelper.class) {
                if (instance == null)
                    instance = new PushConfigHelper(context);
            }
        return instance;
    }

    /**
     * Reads SSIDs from PushCommonSetting, picks channels, and hands both to SsPushManager. It
     * returns early if no supported channel exists or if any of the client udid, device id or
     * install id is empty.
     */
    final synchronized void tryRegisterAllPush(Context context, String channels) {
        Map ssidsMap = new HashMap();
        PushCommonSetting.getInstance().getSSIDs(ssidsMap);
        String clientUdid = (String) ssidsMap.get(PushCommonConstants.KEY_CLIENTUDID);
        String device_id = (String) ssidsMap.get(PushCommonConstants.KEY_DEVICE_ID);
        String iid = (String) ssidsMap.get(PushCommonConstants.KEY_INSTALL_ID);
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("PushConfigHelper", "tryRegistAllpush tryRegistAllpush = " + channels
                    + " ssidsMap = " + ssidsMap);
        }
        // Fall back to the saved channels when the given ones are not supported.
        if (!PushChannelHelper.getInstance().hasSupportChannel(channels)) {
            channels = PushSetting.getInstance().getPushChannelsJsonArray();
            if (!PushChannelHelper.getInstance().hasSupportChannel(channels)) {
                LogUtil.debugWithTag("PushConfigHelper", "tryRegistAllpush: 没有可用通道");
                return;
            }
        }
        // The chosen channels are saved before the SSID check, so they are stored even if
        // registration stops below.
        PushSetting.getInstance().setPushChannelsJsonArray(channels);
        if ((ssidsMap.isEmpty())
                || (android.support.a.a.AppHelpers.isEmpty(clientUdid))
                || (android.support.a.a.AppHelpers.isEmpty(device_id))
                || (android.support.a.a.AppHelpers.isEmpty(iid))) {
            LogUtil.debugWithTag("PushConfigHelper", "tryRegistAllpush: ssid 错误");
            return;
        }
        if (LogUtil.isDebugEnabled()) {
            LogUtil.debugWithTag("PushConfigHelper", "tryRegistAllpush: 最终通道 = " + channels);
        }
        SsPushManager.inst().handleAppLogUpdate(context, channels, ssidsMap);
    }

    // Requests a sender update when the SSIDs are valid and the interval has passed, or when forced;
    // otherwise registers the push channels unless a request is running.
    public final synchronized void handleAppLogUpdate2(Context context, Map<String, String> ssidsMap, boolean force) {
        LogUtil.debugWithTag("PushConfigHelper", "handleAppLogUpdate() called ssidsMap = [" + ssidsMap
                + "] isRequestingUpdateSender = " + this.requestingUpdateSender);
        int flag = 0;
        if (!ssidsMap.isEmpty()) {
            String clientUdid = ssidsMap.get(PushCommonConstants.KEY_CLIENTUDID);
            String device_id = ssidsMap.get(PushCommonConstants.KEY_DEVICE_ID);
            String iid = ssidsMap.get(PushCommonConstants.KEY_INSTALL_ID);
            if ((!android.support.a.a.AppHelpers.isEmpty(clientUdid))
                    && (!android.support.a.a.AppHelpers.isEmpty(device_id))
                    && (!android.support.a.a.AppHelpers.isEmpty(iid))) {
                flag = 1;
                PushSetting.getInstance().saveSSIDs(ssidsMap);
            }
        }
        // Example: with an interval of 3600 s, the threshold is 3,600,000 ms. A last fetch
        // 3,700,000 ms ago passes, but 3,500,000 ms ago does not. force starts a sender whatever
        // the SSIDs, the flag or the elapsed time.
        if ((flag != 0
                && !this.requestingUpdateSender
                && (System.currentTimeMillis()
                - PushSetting.getInstance().getLastGetUpdateSenderTimeMil()
                > PushSetting.getInstance().getUpdateSenderIntervalTimeSecond() * 1000))
                || force) {
            // The flag is set before start so that calls made while the sender runs skip both
            // branches unless forced.
            this.requestingUpdateSender = true;
            new AppLogUpdateSender(this, context).start();
        } else if (!this.requestingUpdateSender) {
            // Registration uses the saved channel list and the application context, not the
            // caller's context.
            tryRegisterAllPush(this.appContext, PushSetting.getInstance().getPushChannelsJsonArray());
        }
    }
}
