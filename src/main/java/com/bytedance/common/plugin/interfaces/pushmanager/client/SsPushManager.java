/*
 * Holds the app's message context and forwards every ISsPushManager call to LiteProxy.inst() with
 * its arguments unchanged. initPushOnApplication stores the context and initialises PushSetting
 * before it calls the plugin. trackClickPush builds a click event as JSON and reports it through
 * trackPush, so clicks take the same path as other push events.
 */
package com.bytedance.common.plugin.interfaces.pushmanager.client;

import android.content.Context;

import com.bytedance.common.plugin.faces.LiteProxy;
import com.bytedance.common.plugin.interfaces.pushmanager.IMessageContext;
import com.bytedance.common.plugin.interfaces.pushmanager.ISsPushManager;
import com.bytedance.common.plugin.interfaces.pushmanager.setting.PushSetting;
import com.bytedance.common.utility.LogUtil;

import org.json.JSONObject;

import java.util.Map;

/**
 * The app's push manager. It keeps the app's message context, and passes each call on to the push
 * plugin through its proxy (which does nothing while no push plugin is loaded).
 */
public final class SsPushManager implements ISsPushManager {
    /**
     * Declared volatile so that the double-checked locking in inst() never shows another thread a
     * half-built instance.
     */
    private static volatile SsPushManager sInstance;

    private IMessageContext messageContext;

    private SsPushManager() {
    }

    /**
     * Created lazily: the first caller builds the instance under the class lock, and later calls
     * return it without locking.
     */
    public static SsPushManager inst() {
        if (sInstance == null) {
            synchronized (SsPushManager.class) {
                if (sInstance == null) {
                    sInstance = new SsPushManager();
                }
            }
        }
        return sInstance;
    }

    public IMessageContext getMessageContext() {
        return messageContext;
    }

    @Override
    public void initPushOnApplication(Context context, IMessageContext messageContext) {
        // Kept for getMessageContext, which returns null until this method has run.
        this.messageContext = messageContext;
        // Binds the settings to the preferences before the plugin starts, so settings written from
        // here on are persisted.
        PushSetting.init(context);
        LiteProxy.inst().initPushOnApplication(context, messageContext);
    }

    @Override
    public void initDaemon(Context context) {
        LiteProxy.inst().initDaemon(context);
    }

    @Override
    public Map<String, String> getHttpCommonParams() {
        return LiteProxy.inst().getHttpCommonParams();
    }

    @Override
    public void handleAppLogUpdate(Context context, String channels, Map<String, String> ssids) {
        LiteProxy.inst().handleAppLogUpdate(context, channels, ssids);
    }

    @Override
    public void handleAppLogUpdate(Context context, Map<String, String> old, boolean isMainThread) {
        LiteProxy.inst().handleAppLogUpdate(context, old, isMainThread);
    }

    @Override
    public void onLogConfigUpdate(Context context) {
        LiteProxy.inst().onLogConfigUpdate(context);
    }

    @Override
    public void registerAllThirdPush(Context context) {
        LiteProxy.inst().registerAllThirdPush(context);
    }

    @Override
    public void unRegisterAllThirdPush(Context context) {
        LiteProxy.inst().unRegisterAllThirdPush(context);
    }

    @Override
    public void registerSelfPush(Context context) {
        LiteProxy.inst().registerSelfPush(context);
    }

    @Override
    public void setAlias(Context context, String alias, int privateType) {
        LiteProxy.inst().setAlias(context, alias, privateType);
    }

    @Override
    public void trackPush(Context context, int event, Object data) {
        LiteProxy.inst().trackPush(context, event, data);
    }

    /** Reports a click on a push message to the push plugin, as a push event with its data. */
    public void trackClickPush(Context context, long msgId, boolean fromNotification, String postBack, JSONObject extra) {
        try {
            // Copies extra through its string form so the puts below leave the caller's object
            // unchanged; a null extra starts from an empty object.
            JSONObject data = extra != null ? new JSONObject(extra.toString()) : new JSONObject();
            // These keys overwrite any of the same name in extra. For example, msgId 42,
            // fromNotification true and postBack null give
            // {"rule_id":42,"click_position":"notify"}.
            data.put("rule_id", msgId);
            data.put("click_position", fromNotification ? "notify" : "alert");
            if (postBack != null) {
                data.put("post_back", postBack);
            }
            trackPush(context, 1, data);
        } catch (Exception e) {
            // A JSON failure is logged rather than thrown, so a failed report never breaks the
            // click handling of the caller.
            LogUtil.handleThrowable(e);
        }
    }
}
