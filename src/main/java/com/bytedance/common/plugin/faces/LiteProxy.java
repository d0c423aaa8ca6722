/*
 * A single shared LiteProxy implements the location, push, video-cache, badge, payment and
 * push-lifecycle interfaces by forwarding alone. Every method hands its arguments to the inherited
 * mopAction or mopFuncSingle, together with a Class array naming its declared parameter types.
 * Each method carries the same MopAgent annotation, pointing at the plugin package
 * com.bytedance.common.plugin.lite. Methods with results test the type of what comes back and fall
 * back to a fixed default, so callers get an empty map, 0, false, null or an empty string when no
 * fitting value arrives.
 */
package com.bytedance.common.plugin.faces;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bytedance.common.plugin.baseface.BaseProxy;
import com.bytedance.common.plugin.interfaces.alipay.IAliPay;
import com.bytedance.common.plugin.interfaces.location.ILocation;
import com.bytedance.common.plugin.interfaces.pushmanager.IMessageContext;
import com.bytedance.common.plugin.interfaces.pushmanager.IPushLifeCycleListener;
import com.bytedance.common.plugin.interfaces.pushmanager.ISsPushManager;
import com.bytedance.common.plugin.interfaces.pushmanager.ISsRedabadgeManager;
import com.bytedance.common.plugin.interfaces.videocache.IReportCallback;
import com.bytedance.common.plugin.interfaces.videocache.IVideoCache;
import com.bytedance.common.plugin.mop.MopAgent;
import com.bytedance.common.plugin.mop.TargetType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiteProxy extends BaseProxy implements ILocation, ISsPushManager, IVideoCache, ISsRedabadgeManager, IAliPay, IPushLifeCycleListener {

    /**
     * volatile is what lets inst() skip the lock once the field is set: other threads then see the
     * reference only after the constructor has finished.
     */
    private static volatile LiteProxy sInstance = null;

    /**
     * Double-checked locking: the outer null test avoids the lock on later calls, and the inner
     * one stops two threads that both saw null from each creating an instance.
     */
    public static LiteProxy inst() {
        if (sInstance == null) {
            synchronized (LiteProxy.class) {
                if (sInstance == null) {
                    sInstance = new LiteProxy();
                }
            }
        }
        return sInstance;
    }

    /**
     * Private so inst() is the only way to obtain the proxy.
     */
    private LiteProxy() {

    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void applyRedbageCount(Context context, int count) {
        // The type array says int even though count is boxed to Integer on the way in, so the
        // declared signature, not the runtime classes of the arguments, describes the call.
        mopAction(new Class[]{Context.class, int.class}, context, count);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void cancelPreDownload() {
        // No parameters, so null stands in for the type array; clearCache does the same.
        mopAction(null);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void clearCache() {
        mopAction(null);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public Map<String, String> getHttpCommonParams() {
        // A null or non-Map result falls back to a new empty HashMap, so callers can iterate
        // without a null check. The instanceof test sees only the raw Map type; key and value
        // types are not checked here.
        Object result = mopFuncSingle(null);
        if (result instanceof Map) {
            return (Map<String, String>) result;
        }
        return new HashMap<>();
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public long getLocTime(Context context) {
        // A Long result is unboxed on return; anything else, including null, yields 0.
        Object result = mopFuncSingle(new Class[]{Context.class}, context);
        if (result instanceof Long) {
            return (Long) result;
        }
        return 0;
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public JSONObject getLocationData(Context context) {
        // Unlike the other getters, this one falls back to null, so callers must check for it
        // before reading the JSON.
        Object result = mopFuncSingle(new Class[]{Context.class}, context);
        if (result instanceof JSONObject) {
            return (JSONObject) result;
        }
        return null;
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void handleAppLogUpdate(Context context, String deviceId, Map<String, String> params) {
        // Two handleAppLogUpdate overloads exist. Their type arrays, (Context, String, Map) here
        // and (Context, Map, boolean) below, are what tell them apart in the forwarded call.
        mopAction(new Class[]{Context.class, String.class, Map.class}, context, deviceId, params);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void handleAppLogUpdate(Context context, Map<String, String> old, boolean isMainThread) {
        mopAction(new Class[]{Context.class, Map.class, boolean.class}, context, old, isMainThread);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void initDaemon(Context context) {
        // Logged at debug level before forwarding, so the entry appears even if the forwarded call
        // throws.
        Log.d("DaemonClient", "initDaemon() called with: context = [" + context + "]");
        mopAction(new Class[]{Context.class}, context);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void initPushOnApplication(Context context, IMessageContext messageContext) {
        mopAction(new Class[]{Context.class, IMessageContext.class}, context, messageContext);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public boolean isDataNew(Context context, long oldTime) {
        // long.class matches the primitive oldTime parameter; a result that is not a Boolean, null
        // included, reads as false.
        Object result = mopFuncSingle(new Class[]{Context.class, long.class}, context, oldTime);
        if (result instanceof Boolean) {
            return (Boolean) result;
        }
        return false;
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void onLogConfigUpdate(Context localContext) {
        mopAction(new Class[]{Context.class}, localContext);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void onNotifyDestroy() {
        mopAction(null);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void onNotifyServiceCreate(Context context) {
        mopAction(new Class[]{Context.class}, context);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void onNotifyServiceStart(Intent request) {
        // Only the Intent is forwarded; unlike onNotifyServiceCreate, no Context is passed.
        mopAction(new Class[]{Intent.class}, request);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void onPause(Context context) {
        mopAction(new Class[]{Context.class}, context);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void onResume(Context context) {
        mopAction(new Class[]{Context.class}, context);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public String pay(Activity activity, String orderInfo) {
        // An empty string is returned both when the result is not a String and when it is itself
        // an empty String, so callers cannot tell the two apart.
        Object result = mopFuncSingle(new Class[]{Activity.class, String.class}, activity, orderInfo);
        if (result instanceof String) {
            return (String) result;
        }
        return "";
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void preDownload(String landingUrl, String... urls) {
        // The varargs urls travel as a single String[] argument, matching String[].class in the
        // type array; a call with no urls still passes an empty array.
        mopAction(new Class[]{String.class, String[].class}, landingUrl, urls);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void preLoad(int loadType, String url, String... params) {
        // loadType is declared as int.class and boxed in transit; params is passed as one
        // String[], like the urls in preDownload.
        mopAction(new Class[]{int.class, String.class, String[].class}, loadType, url, params);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public String proxyUrl(String landingUrl, String... urls) {
        // Same String[] forwarding as preDownload, with an empty string as the fallback when no
        // String comes back.
        Object result = mopFuncSingle(new Class[]{String.class, String[].class}, landingUrl, urls);
        if (result instanceof String) {
            return (String) result;
        }
        return "";
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void registerAllThirdPush(Context context) {
        mopAction(new Class[]{Context.class}, context);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void registerSelfPush(Context context) {
        mopAction(new Class[]{Context.class}, context);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void setAlias(Context context, String alias, int privateType) {
        mopAction(new Class[]{Context.class, String.class, int.class}, context, alias, privateType);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void startProxyServer(Context context, IReportCallback callback) {
        mopAction(new Class[]{Context.class, IReportCallback.class}, context, callback);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void trackPush(Context context, int event, Object data) {
        // data is declared as Object.class, so a payload of any type, or null, fits this
        // signature.
        mopAction(new Class[]{Context.class, int.class, Object.class}, context, event, data);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void tryLocale(Context localContext, boolean needResume, boolean isLaunch) {
        // Both flags are declared boolean.class; their order, needResume then isLaunch, must match
        // the type array.
        mopAction(new Class[]{Context.class, boolean.class, boolean.class}, localContext, needResume, isLaunch);
    }

    @MopAgent(packageName = "com.bytedance.common.plugin.lite", targetType = TargetType.Plugin)
    @Override
    public void unRegisterAllThirdPush(Context context) {

        mopAction(new Class[]{Context.class}, context);

    }
}
