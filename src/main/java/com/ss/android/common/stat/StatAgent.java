package com.ss.android.common.stat;

import android.content.Context;

import com.ss.android.common.event.EventLogger;

import org.json.JSONObject;

/**
 * The statistics agent: events go to the app log; a third-party analytics agent, when the app
 * has one, is told the channel and version too.
 */
public final class StatAgent {
    /**
     * Null until set. Until then, events go to the app log only.
     */
    private static IUmengAgent umengAgent;
    private static String channel;
    private static String versionName;
    private static int versionCode;

    /** A third-party analytics agent. */
    public interface IUmengAgent {
        void onEvent(Context context, String event, String label);
    }

    private StatAgent() {
    }

    public static void setUmengAgent(IUmengAgent agent) {
        umengAgent = agent;
    }

    public static void setChannel(String ch) {
        channel = ch;
    }

    public static void setVersion(String name, int code) {
        versionName = name;
        versionCode = code;
    }

    /**
     * Every event goes to the app log. The third-party agent gets only event and label; value,
     * extValue and extJson are not forwarded to it.
     */
    public static void onEvent(Context context, String event, String label, long value, long extValue,
                               JSONObject extJson) {
        EventLogger.onEvent(context, event, label, value, extValue, extJson);
        if (umengAgent != null) {
            umengAgent.onEvent(context, event, label);
        }
    }
}
