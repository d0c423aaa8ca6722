package com.bytedance.ttnet.config;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.HttpConfig;

/** Url filtering of the network layer and whether response signatures are checked. */
public final class NetConfig {
    private static volatile NetConfig sInstance;
    private static volatile boolean signCheckEnabled;

    private NetConfig() {
    }

    public static NetConfig getInstance(Context context) {
        if (sInstance == null) {
            synchronized (NetConfig.class) {
                if (sInstance == null) {
                    sInstance = new NetConfig();
                }
            }
        }
        return sInstance;
    }

    /** The url with the common params added (HttpConfig's default config). */
    public String filterUrl(String url) {
        return HttpConfig.applyDefaultConfig(url);
    }

    public static boolean isSignCheckEnabled() {
        return signCheckEnabled;
    }

    public static void setSignCheckEnabled(boolean enabled) {
        signCheckEnabled = enabled;
    }
}
