/*
 * Declares the calls the app makes into the push service; SsPushManager implements every one of
 * them by passing it to the push plugin.
 */
package com.bytedance.common.plugin.interfaces.pushmanager;

import android.content.Context;

import java.util.Map;

/** The push service: registers the push channels and reports the pushes shown and clicked. */
public interface ISsPushManager {
    void initPushOnApplication(Context context, IMessageContext messageContext);

    void initDaemon(Context context);

    Map<String, String> getHttpCommonParams();

    /**
     * This overload carries the chosen channels and the device ids map, while the next one takes
     * the old map and whether the caller runs on the main thread.
     */
    void handleAppLogUpdate(Context context, String channels, Map<String, String> ssids);

    void handleAppLogUpdate(Context context, Map<String, String> old, boolean isMainThread);

    void onLogConfigUpdate(Context context);

    void registerAllThirdPush(Context context);

    void unRegisterAllThirdPush(Context context);

    void registerSelfPush(Context context);

    void setAlias(Context context, String alias, int privateType);

    void trackPush(Context context, int event, Object data);
}
