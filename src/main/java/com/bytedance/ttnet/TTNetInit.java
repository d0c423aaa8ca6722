/*
 * Static holder of the network layer's app-supplied pieces: the NetDepend set by setDepend, the
 * user agent, and what init stores, namely the application context, request and response hooks and
 * a message callback. After storing them, init installs the TTNetHttpRequest factory and ensures
 * HttpConfig is initialized. Each getter returns null until its setter or init has run.
 */
package com.bytedance.ttnet;

import android.content.Context;

import com.bytedance.frameworks.baselib.network.http.HttpConfig;
import com.bytedance.ttnet.http.TTNetHttpRequest;

/**
 * Starts the network layer: keeps the app's depend, request and response hooks and user agent,
 * and installs the request record factory.
 */
public final class TTNetInit {
    private static volatile NetDepend depend;
    private static volatile Context appContext;
    private static volatile String userAgent;
    private static HttpConfig.RequestHook<TTNetHttpRequest> requestHook;
    private static HttpConfig.ResponseHook<TTNetHttpRequest> responseHook;
    private static Object messageCallback;

    private TTNetInit() {
    }

    public static void setDepend(NetDepend value) {
        depend = value;
    }

    public static NetDepend getDepend() {
        return depend;
    }

    public static void init(Context context, HttpConfig.RequestHook<TTNetHttpRequest> requestHook,
                            HttpConfig.ResponseHook<TTNetHttpRequest> responseHook, Object messageCallback) {
        // A null context leaves getContext returning null instead of failing.
        appContext = context == null ? null : context.getApplicationContext();
        TTNetInit.requestHook = requestHook;
        TTNetInit.responseHook = responseHook;
        TTNetInit.messageCallback = messageCallback;
        // A second call to init replaces the stored hooks and runs these two steps again.
        TTNetHttpRequest.installFactory();
        HttpConfig.ensureInitialized();
    }

    public static Context getContext() {
        return appContext;
    }

    public static HttpConfig.RequestHook<TTNetHttpRequest> getRequestHook() {
        return requestHook;
    }

    public static HttpConfig.ResponseHook<TTNetHttpRequest> getResponseHook() {
        return responseHook;
    }

    public static void setUserAgent(String value) {
        userAgent = value;
    }

    public static String getUserAgent() {
        return userAgent;
    }
}
