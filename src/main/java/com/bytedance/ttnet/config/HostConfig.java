package com.bytedance.ttnet.config;

import android.content.Context;

import com.bytedance.ttnet.NetDepend;
import com.bytedance.ttnet.TTNetInit;

/**
 * Resolves the api host of the app's urls: a relative url gets the api host that the app's
 * NetDepend names (prefix + suffix, e.g. "ib" + ".api.example").
 */
public final class HostConfig {
    private static volatile HostConfig sInstance;

    private HostConfig() {
    }

    public static HostConfig getInstance(Context context) {
        if (sInstance == null) {
            synchronized (HostConfig.class) {
                if (sInstance == null) {
                    sInstance = new HostConfig();
                }
            }
        }
        return sInstance;
    }

    public String getApiHost() {
        NetDepend depend = TTNetInit.getDepend();
        if (depend == null) {
            return null;
        }
        return depend.getHostPrefix() + depend.getHostSuffix();
    }

    public String resolveUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String host = getApiHost();
        if (host == null) {
            return url;
        }
        return "http://" + host + (url.startsWith("/") ? url : "/" + url);
    }
}
