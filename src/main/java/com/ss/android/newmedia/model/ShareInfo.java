package com.ss.android.newmedia.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The js bridge permissions of one web host and client: the bridge calls it may make, the app info
 * it may read, and the events it may get; fetchTime is when the config was loaded.
 */
public class ShareInfo {
    /**
     * The lists are final and start empty, so fill them rather than replace them.
     */
    public final List<String> callList = new ArrayList<>();
    public final List<String> infoList = new ArrayList<>();
    public final List<String> eventList = new ArrayList<>();
    public long fetchTime;

    public ShareInfo() {
    }

    /** Cache key of a host's config; null when there is no host. */
    public static String buildKey(String host, String clientId) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        // Host "h" with client "c" gives "h|c"; with no client it gives just "h".
        return TextUtils.isEmpty(clientId) ? host : host + "|" + clientId;
    }
}
