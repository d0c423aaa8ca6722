package com.bytedance.ttnet;

import com.bytedance.retrofit2.interceptor.Interceptor;

/** The app-wide settings of the network layer: the interceptor that calls pass through. */
public final class AppConfig {
    private static volatile Interceptor interceptor;

    private AppConfig() {
    }

    public static Interceptor getInterceptor() {
        return interceptor;
    }

    public static void setInterceptor(Interceptor value) {
        interceptor = value;
    }
}
