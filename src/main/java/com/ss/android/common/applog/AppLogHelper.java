package com.ss.android.common.applog;

import org.json.JSONObject;

/**
 * Lets the app add its own fields to the header the app log sends.
 */
public final class AppLogHelper {
    /**
     * The only instance; the constructor is private, so no other can be made.
     */
    private static final AppLogHelper INSTANCE = new AppLogHelper();
    private static Callback callback;

    /** Adds fields to the log header. */
    public interface Callback {
        void addHeaderFields(JSONObject header);
    }

    /** Adds nothing. */
    public static class DefaultCallback implements Callback {
        @Override
        public void addHeaderFields(JSONObject header) {
        }
    }

    /**
     * Private: getInstance is the only way to reach the helper.
     */
    private AppLogHelper() {
    }

    public static AppLogHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier callback, so only the last one set adds fields; null turns adding off.
     */
    public static void setCallback(Callback cb) {
        callback = cb;
    }

    /**
     * Without a callback the header is left exactly as the app log built it.
     */
    void fillHeader(JSONObject header) {
        if (callback != null) {
            callback.addHeaderFields(header);
        }
    }
}
