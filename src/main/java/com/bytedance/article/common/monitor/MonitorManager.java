package com.bytedance.article.common.monitor;

import android.content.SharedPreferences;
import android.support.a.a.b;

import com.bytedance.frameworks.base.service.ServiceManager;
import com.bytedance.frameworks.base.service.ServiceRegistry;
import com.ss.android.AppHost;
import com.ss.android.SettingsCallback;
import com.ss.android.common.applog.AppLog;
import com.ss.android.newmedia.AppBase;

import org.json.JSONObject;

/**
 * Process-wide monitor settings. Its config is applied once, from the host's extra JSON.
 */
public final class MonitorManager implements SettingsCallback {
    private static MonitorManager instance = null;
    public MonitorConfig config;
    private boolean configLoaded;

    public static class MonitorConfig {
    }

    /** The monitor config used until the server sends one. */
    public static final class DefaultConfig extends MonitorConfig {
    }

    /**
     * Registers itself first and then applies config at once, so creating the instance triggers
     * onStart.
     */
    private MonitorManager() {
        ServiceRegistry.register(SettingsCallback.class, this);
        onStart();
    }

    public static synchronized MonitorManager getInstance() {
        MonitorManager monitorManager;
        synchronized (MonitorManager.class) {
            if (instance == null) {
                instance = new MonitorManager();
            }
            monitorManager = instance;
        }
        return monitorManager;
    }

    @Override
    public final void saveSettings(SharedPreferences.Editor editor) {
    }

    @Override
    public final boolean applyConfig(JSONObject jSONObject) {
        if (!(jSONObject == null || this.configLoaded)) {
            this.configLoaded = true;
            // A missing monitor_switch key counts as on.
            if (jSONObject.optBoolean("monitor_switch", true)) {
                if (this.config != null && !b.c(AppLog.getDeviceId())) {
                    AppBase.reportHeaderInfo();
                }
            }
        }
        return false;
    }

    @Override
    public final void loadSettings(SharedPreferences sharedPreferences) {
    }

    @Override
    public final void onStart() {
        AppHost appHost = ServiceManager.getService(AppHost.class);
        if (appHost != null) {
            applyConfig(appHost.getExtraJson());
        }
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onReset() {
    }

    @Override
    public final void setEnabled(boolean z) {
    }
}
