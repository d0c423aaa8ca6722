package com.ss.android.newmedia.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.common.plugin.interfaces.pushmanager.app.ShutPushType;
import com.ss.android.newmedia.MediaAppUtil;

import java.util.concurrent.CountDownLatch;

/**
 * The app's side of the push service: the notify and push switches (kept in the
 * "push_multi_process_config" preferences), the welcome result, and the start of the service.
 * The push service itself is not part of the app, so push is never available here.
 */
public class MessageCenter {
    private static final String PREFS_NAME = "push_multi_process_config";
    private static final String KEY_NOTIFY_ENABLED = "notify_enabled";
    private static final String KEY_PUSH_ENABLED = "push_enabled";
    private static final String KEY_ALLOW_SETTINGS_NOTIFY_ENABLE = "allow_settings_notify_enable";
    private static final String KEY_WELCOME_RESULT = "welcome_result";

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile MessageCenter instance;

    /** Counted down once the application starts its async init; the push start waits on it. */
    public static final CountDownLatch readyLatch = new CountDownLatch(1);
    public static ShutPushType shutPushType;
    public static boolean showSettingsNotifyEnable;

    private boolean prepared;
    private boolean started;

    private MessageCenter() {
    }

    public static MessageCenter getInstance() {
        if (instance == null) {
            synchronized (MessageCenter.class) {
                if (instance == null) {
                    instance = new MessageCenter();
                }
            }
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        Context context = MediaAppUtil.appContext;
        // Null before the app context is set; every caller treats that as no stored values.
        return context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
    }

    /**
     * Both init paths only mark the center prepared; neither starts it.
     */
    public static void init() {
        getInstance().prepare();
    }

    public static void initSync() {
        getInstance().prepare();
    }

    /** No push service ships with the app. */
    public static boolean isPushAvailable() {
        return false;
    }

    /**
     * When the settings page offers the notify switch, a first run turns notifications on and
     * records that it did.
     */
    public static void handleAllowSettingsNotifyEnable() {
        SharedPreferences prefs = prefs();
        // Does nothing until the settings page offers the switch.
        if (prefs == null || !showSettingsNotifyEnable) {
            return;
        }
        // The flag makes this a one-time action, so later calls leave the user's notify choice
        // alone.
        if (!prefs.getBoolean(KEY_ALLOW_SETTINGS_NOTIFY_ENABLE, false)) {
            prefs.edit().putBoolean(KEY_ALLOW_SETTINGS_NOTIFY_ENABLE, true)
                    .putBoolean(KEY_NOTIFY_ENABLED, true).apply();
        }
    }

    public synchronized void prepare() {
        prepared = true;
    }

    public synchronized void start() {
        // A start without an earlier init still leaves the center prepared.
        if (!prepared) {
            prepare();
        }
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void handlePluginInstalled() {
        // Restarts only a center that is already started, and only when push is available.
        if (started && isPushAvailable()) {
            start();
        }
    }

    public boolean isNotifyEnabled() {
        SharedPreferences prefs = prefs();
        // With no preferences or no stored value, notifications count as enabled.
        return prefs == null || prefs.getBoolean(KEY_NOTIFY_ENABLED, true);
    }

    public void setNotifyEnabled(Boolean enabled) {
        SharedPreferences prefs = prefs();
        // A null value leaves the stored switch as it was.
        if (prefs != null && enabled != null) {
            prefs.edit().putBoolean(KEY_NOTIFY_ENABLED, enabled).apply();
        }
    }

    public boolean isPushEnabled() {
        SharedPreferences prefs = prefs();
        // With no preferences or no stored value, push counts as enabled.
        return prefs == null || prefs.getBoolean(KEY_PUSH_ENABLED, true);
    }

    public void setPushEnabled(Boolean enabled) {
        SharedPreferences prefs = prefs();
        if (prefs != null && enabled != null) {
            prefs.edit().putBoolean(KEY_PUSH_ENABLED, enabled).apply();
        }
    }

    /** The user's answer on the welcome (agreement) screen. */
    public void postResult(Boolean agreed) {
        SharedPreferences prefs = prefs();
        // A null answer stores nothing.
        if (prefs != null && agreed != null) {
            prefs.edit().putBoolean(KEY_WELCOME_RESULT, agreed).apply();
        }
    }
}
