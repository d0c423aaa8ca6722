/*
 * Holds one process-wide configuration object bound to the application context, created lazily by
 * getInstance. It also builds the header map for crash uploads: HeaderParams.getHeaders copies the
 * common network parameters into a new map on each call.
 */
package com.ss.android.crash.log;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.common.util.NetworkUtils;
import com.ss.android.http.legacy.message.NameValuePair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashConfig {

    public volatile boolean initialized;
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile CrashConfig instance;
    public Context appContext;

    private CrashConfig(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        this.appContext = context.getApplicationContext();
    }

    /**
     * Only the first call's context is used, and a null context there throws. Later calls return
     * that same instance whatever context they pass.
     */
    public static CrashConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (CrashConfig.class) {
                if (instance == null) {
                    instance = new CrashConfig(context);
                }
            }
        }
        return instance;
    }

    public static final class HeaderParams {

        public static Map<String, Object> getHeaders() {
            Map<String, Object> headers = new HashMap<String, Object>();
            List<NameValuePair> commonParams = new ArrayList<NameValuePair>();
            NetworkUtils.addParams(commonParams);
            for (NameValuePair pair : commonParams) {
                String key = pair.name;
                String value = pair.value;
                // A pair with a null or empty name or value is skipped. If a name repeats, the map
                // keeps the last value added.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    headers.put(key, value);
                }
            }
            return headers;
        }
    }

}
