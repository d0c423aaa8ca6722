package com.ss.android.article.base.util;

import org.json.JSONObject;

/**
 * Builds the json extra of an event or error report, one key at a time. The same object is
 * reachable as json, params, builder and jsonObject.
 */
public final class ErrorReporter {
    /**
     * All four fields are this one object, so a put through any method shows in each.
     */
    public final JSONObject json = new JSONObject();
    public final JSONObject params = json;
    public final JSONObject builder = json;
    public final JSONObject jsonObject = json;

    public ErrorReporter() {
    }

    /**
     * Adds the value under the key; a null key is skipped.
     */
    public final ErrorReporter put(String key, Object value) {
        if (key != null) {
            try {
                // In org.json a null value removes the key, and a NaN or infinite number throws. A
                // throwing value is dropped and the chain goes on.
                json.put(key, value);
            } catch (Exception e) {
            }
        }
        return this;
    }

    /**
     * add, addParam, buildPayload and report all do the same as put.
     */
    public final ErrorReporter add(String key, Object value) {
        return put(key, value);
    }

    public final ErrorReporter addParam(String key, Object value) {
        return put(key, value);
    }

    public final ErrorReporter buildPayload(String key, Object value) {
        return put(key, value);
    }

    public final ErrorReporter report(String key, Object value) {
        return put(key, value);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
