package com.ss.android.common;

import android.text.TextUtils;

import com.bytedance.frameworks.baselib.network.dispatcher.IRequest;

import org.json.JSONObject;

/**
 * Base of the background API tasks (a named thread that fetches and parses JSON) and the JSON
 * helpers they share. An API answer is a success when its "message" is "success".
 */
public class JsonUtils extends Thread {
    protected final IRequest.Priority priority;

    public JsonUtils() {
        this("ApiThread", null);
    }

    public JsonUtils(String name) {
        this(name, null);
    }

    public JsonUtils(IRequest.Priority priority) {
        this("ApiThread", priority);
    }

    /** A low-priority task runs below the other threads (e.g. feedback uploads). */
    public JsonUtils(boolean lowPriority) {
        // The request priority stays null here. lowPriority lowers only the thread's own
        // scheduling priority.
        this("ApiThread", null);
        if (lowPriority) {
            setPriority(Thread.MIN_PRIORITY);
        }
    }

    public JsonUtils(String name, IRequest.Priority priority) {
        // A null or empty name falls back to "ApiThread".
        super(TextUtils.isEmpty(name) ? "ApiThread" : name);
        this.priority = priority;
    }

    /**
     * Volatile, so a cancel from another thread is seen by the running task without a lock.
     */
    private volatile boolean canceled;

    /** Asks the task to stop; it checks isCanceled() between its steps. */
    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public static boolean isApiSuccess(JSONObject json) {
        // A null json or a missing "message" is not a success. The match is case-sensitive.
        return json != null && "success".equals(json.optString("message"));
    }

    public static boolean optBoolean(JSONObject json, String key, boolean fallback) {
        // A null json or a missing key gives fallback. An explicit JSON null falls through to
        // fallback too.
        if (json == null || !json.has(key)) {
            return fallback;
        }
        Object value = json.opt(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            // A number counts by its int value: 1 is true, while 0, -1 and 0.5 (truncated to 0)
            // are false.
            return ((Number) value).intValue() > 0;
        }
        if (value instanceof String) {
            String s = (String) value;
            // A string is tried as "true" or "false" in any case, then as an integer ("2" true,
            // "0" false). Anything else gives fallback.
            if ("true".equalsIgnoreCase(s)) {
                return true;
            }
            if ("false".equalsIgnoreCase(s)) {
                return false;
            }
            try {
                return Integer.parseInt(s) > 0;
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
        return fallback;
    }

    /** "has_more" of a list answer. */
    public static boolean getHasMore(JSONObject json, boolean fallback) {
        return optBoolean(json, "has_more", fallback);
    }

    /** Reads one string from a JSON text; "" when the text or the key is missing. */
    public static String optString(String jsonText, String key) {
        if (TextUtils.isEmpty(jsonText)) {
            return "";
        }
        try {
            // Broken JSON gives "" like a missing key. Non-string values come back as their text.
            return new JSONObject(jsonText).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }

    /** Returns jsonText with key set to value (a new object when the text is empty or broken). */
    public static String put(String jsonText, String key, String value) {
        JSONObject json;
        try {
            json = TextUtils.isEmpty(jsonText) ? new JSONObject() : new JSONObject(jsonText);
        } catch (Exception e) {
            json = new JSONObject();
        }
        try {
            json.put(key, value);
        } catch (Exception e) {
            // If put fails, for instance on a null key, the text is returned unchanged.
            return jsonText;
        }
        return json.toString();
    }
}
