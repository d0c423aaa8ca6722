/*
 * Routes intents for activities, services and broadcasts through
 * ComponentHelper.tryConvertPlugin2Proxy before handing them to the base context, and picks assets
 * and resources from the PluginManager singleton. Each single-intent override takes the first
 * converted intent when the helper returns a non-empty array, and otherwise sends the caller's
 * intent unchanged. The constructor flag is the only state and fixes, for the wrapper's lifetime,
 * whether the original or the plugin set of assets and resources is served. If reading the
 * singleton throws, the base context's own assets or resources are returned instead.
 */
package com.bytedance.common.plugin.component;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;

import com.bytedance.common.plugin.framework.PluginManager;

/**
 * Context wrapper that redirects plugin component intents to their proxies and serves
 * either the original or the plugin-merged assets and resources.
 */
public class PluginContextImpl extends ContextWrapper {
    /**
     * Set only in the constructor: true selects originalAssets and originalResources, false
     * selects assets and resources.
     */
    private boolean mIsOrigin = false;

    public PluginContextImpl(Context base, boolean isOrigin) {
        super(base);
        this.mIsOrigin = isOrigin;
    }

    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        // The helper may return several intents, but only the first is bound. A null or empty
        // result means the intent is not converted, so the original intent is used and ordinary
        // services bind as before.
        Intent[] intents = ComponentHelper.tryConvertPlugin2Proxy(this, ComponentHelper.COMPONENT_TYPE.SERVICE, service);
        return super.bindService(intents != null && intents.length > 0 ? intents[0] : service, conn, flags);
    }

    @Override
    public AssetManager getAssets() {
        AssetManager assets = null;
        try {
            // The catch covers any Throwable from getInstance or the field read. A field that is
            // simply null does not throw, so null is returned in that case rather than the base
            // assets.
            assets =
                    mIsOrigin ? PluginManager.getInstance().originalAssets : PluginManager.getInstance().assets;
        } catch (final Throwable e) {
            assets = super.getAssets();
        }

        return assets;
    }

    @Override
    public Resources getResources() {
        Resources res = null;
        try {
            // Uses the same flag and fallback as getAssets, so a wrapper's assets and resources
            // always come from the same group.
            res = mIsOrigin ? PluginManager.getInstance().originalResources : PluginManager.getInstance().resources;
        } catch (final Throwable e) {
            res = super.getResources();
        }
        return res;
    }

    @Override
    public void sendBroadcast(Intent intent) {
        // Broadcasts are converted with the RECEIVER type. For example, a converted array of
        // length 2 still sends only element 0.
        Intent[] intents = ComponentHelper.tryConvertPlugin2Proxy(this, ComponentHelper.COMPONENT_TYPE.RECEIVER, intent);
        super.sendBroadcast(intents != null && intents.length > 0 ? intents[0] : intent);
    }

    @Override
    public void sendBroadcast(Intent intent, String receiverPermission) {
        Intent[] intents = ComponentHelper.tryConvertPlugin2Proxy(this, ComponentHelper.COMPONENT_TYPE.RECEIVER, intent);
        super.sendBroadcast(intents != null && intents.length > 0 ? intents[0] : intent, receiverPermission);

    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission) {
        Intent[] intents = ComponentHelper.tryConvertPlugin2Proxy(this, ComponentHelper.COMPONENT_TYPE.RECEIVER, intent);
        // The permission string is passed through unchanged; only the intent is replaced.
        super.sendOrderedBroadcast(intents != null && intents.length > 0 ? intents[0] : intent, receiverPermission);

    }

    @Override
    public void sendOrderedBroadcast(Intent intent, String receiverPermission, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        Intent[] intents = ComponentHelper.tryConvertPlugin2Proxy(this, ComponentHelper.COMPONENT_TYPE.RECEIVER, intent);
        // The result receiver, handler and initial code, data and extras are forwarded as given,
        // so ordered-result handling is unaffected by the conversion.
        super.sendOrderedBroadcast(intents != null && intents.length > 0 ? intents[0] : intent, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras);

    }

    @TargetApi(17)
    @Override
    public void sendOrderedBroadcastAsUser(Intent intent, UserHandle user, String receiverPermission, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        Intent[] intents = ComponentHelper.tryConvertPlugin2Proxy(this, ComponentHelper.COMPONENT_TYPE.RECEIVER, intent);
        super.sendOrderedBroadcastAsUser(intents != null && intents.length > 0 ? intents[0] : intent, user, receiverPermission, resultReceiver, scheduler, initialCode, initialData, initialExtras);

    }

    @TargetApi(17)
    @Override
    public void sendStickyBroadcast(Intent intent) {
        // The sticky intent that is sent, and so kept by the system, is the converted one whenever
        // conversion succeeds.
        Intent[] intents = ComponentHelper.tryConvertPlugin2Proxy(this, ComponentHelper.COMPONENT_TYPE.RECEIVER, intent);
        super.sendStickyBroadcast(intents != null && intents.length > 0 ? intents[0] : intent);

    }

    @TargetApi(17)
    @Override
    public void sendStickyBroadcastAsUser(Intent intent, UserHandle user) {
        Intent[] intents = ComponentHelper.tryConvertPlugin2Proxy(this, ComponentHelper.COMPONENT_TYPE.RECEIVER, intent);
        // The same first-element rule applies to the per-user variants; the UserHandle is
        // forwarded untouched.
        super.sendStickyBroadcastAsUser(intents != null && intents.length > 0 ? intents[0] : intent, user);

    }

    @Override
    public void sendStickyOrderedBroadcast(Intent intent, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        Intent[] intents = ComponentHelper.tryConvertPlugin2Proxy(this, ComponentHelper.COMPONENT_TYPE.RECEIVER, intent);
        super.sendStickyOrderedBroadcast(intents != null && intents.length > 0 ? intents[0] : intent, resultReceiver, scheduler, initialCode, initialData, initialExtras);

    }

    @TargetApi(17)
    @Override
    public void sendStickyOrderedBroadcastAsUser(Intent intent, UserHandle user, BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
        Intent[] intents = ComponentHelper.tryConvertPlugin2Proxy(this, ComponentHelper.COMPONENT_TYPE.RECEIVER, intent);
        super.sendStickyOrderedBroadcastAsUser(intents != null && intents.length > 0 ? intents[0] : intent, user, resultReceiver, scheduler, initialCode, initialData, initialExtras);

    }

    @TargetApi(11)
    @Override
    public void startActivities(Intent[] intents) {
        // Unlike the single-intent methods, the array returned by the helper goes straight to the
        // base call, with no null or empty check and no fallback to the caller's array.
        super.startActivities(ComponentHelper.tryConvertPlugin2Proxy(this, ComponentHelper.COMPONENT_TYPE.ACTIVITY, intents));
    }

    @TargetApi(16)
    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(ComponentHelper.tryConvertPlugin2Proxy(this, ComponentHelper.COMPONENT_TYPE.ACTIVITY, intents), options);
    }

    @Override
    public void startActivity(Intent intent) {
        // Activities use the ACTIVITY type, so a plugin activity is launched through whatever
        // intent the helper produces for it.
        Intent[] intents = ComponentHelper.tryConvertPlugin2Proxy(this, ComponentHelper.COMPONENT_TYPE.ACTIVITY, intent);
        super.startActivity(intents != null && intents.length > 0 ? intents[0] : intent);

    }

    @TargetApi(16)
    @Override
    public void startActivity(Intent intent, Bundle options) {
        Intent[] intents = ComponentHelper.tryConvertPlugin2Proxy(this, ComponentHelper.COMPONENT_TYPE.ACTIVITY, intent);
        super.startActivity(intents != null && intents.length > 0 ? intents[0] : intent, options);

    }

    @Override
    public ComponentName startService(Intent service) {
        // The returned ComponentName is the base context's result for the intent actually sent,
        // which is the converted one when conversion succeeded.
        Intent[] intents = ComponentHelper.tryConvertPlugin2Proxy(this, ComponentHelper.COMPONENT_TYPE.SERVICE, service);
        return super.startService(intents != null && intents.length > 0 ? intents[0] : service);
    }

    @Override
    public boolean stopService(Intent name) {
        // Uses the same SERVICE conversion as startService, so for the same input the stop request
        // goes to the intent that startService would have sent.
        Intent[] intents = ComponentHelper.tryConvertPlugin2Proxy(this, ComponentHelper.COMPONENT_TYPE.SERVICE, name);
        return super.stopService(intents != null && intents.length > 0 ? intents[0] : name);
    }
}
