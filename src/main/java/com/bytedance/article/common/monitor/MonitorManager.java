/*
 * Applies the monitor configuration from the host's extra JSON once. It stores per-service
 * switches in the monitor_switch preferences and, when a device id exists, reports header info and
 * starts CatonMonitor. getInstance builds a single manager, whose constructor registers it as a
 * SettingsCallback and immediately calls onStart to apply the config.
 */
package com.bytedance.article.common.monitor;

import android.content.SharedPreferences;
import android.support.a.a.AppHelpers;

import com.bytedance.article.common.monitor.caton.CatonMonitor;

import com.bytedance.frameworks.base.service.ServiceManager;
import com.bytedance.frameworks.base.service.ServiceRegistry;
import com.ss.android.AppHost;
import com.ss.android.SettingsCallback;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.applog.AppLog;
import com.ss.android.newmedia.AppBase;

import org.json.JSONObject;

import java.util.Iterator;

public final class MonitorManager implements SettingsCallback {
    private static MonitorManager instance = null;
    public MonitorConfig config = new DefaultConfig();
    /**
     * Set by the first non-null config. Later applyConfig calls do nothing, even if that first
     * call applied nothing.
     */
    private boolean configLoaded;

    public static class MonitorConfig {
    }

    /** The monitor config used until the server sends one. */
    public static final class DefaultConfig extends MonitorConfig {
    }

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
            // A missing key or an object value counts as on; only a false value skips everything
            // below.
            if (jSONObject.optBoolean("monitor_switch", true)) {
                // As an object it holds the switches of the services (caton_monitor, ...).
                JSONObject switches = jSONObject.optJSONObject("monitor_switch");
                if (switches != null && BaseApplication.getAppContext() != null) {
                    SharedPreferences.Editor editor = BaseApplication.getAppContext().getSharedPreferences("monitor_switch", 0).edit();
                    for (Iterator<String> it = switches.keys(); it.hasNext(); ) {
                        String key = it.next();
                        // A key is on when it is true or a positive number; for example, 1 gives
                        // true, while 0 or false gives false.
                        editor.putBoolean(key, switches.optBoolean(key) || switches.optInt(key) > 0);
                    }
                    editor.apply();
                }
                // Header reporting and CatonMonitor start only once AppLog has a non-empty device
                // id.
                if (this.config != null && !AppHelpers.isEmpty(AppLog.getDeviceId())) {
                    AppBase.reportHeaderInfo();
                    CatonMonitor.start();
                }
            }
        }
        // Returns false whether or not the config was applied.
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
