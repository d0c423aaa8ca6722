package com.bytedance.article.common.util;

import com.bytedance.common.utility.LogUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the JSON params of an event: put and putAll chain, params holds the result. */
public final class JsonParams {
    public final JSONObject params = new JSONObject();

    public JsonParams put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            LogUtil.handleThrowable(e);
        }
        return this;
    }

    public JsonParams putAll(JSONObject other) {
        if (other != null) {
            Iterator<String> keys = other.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                put(key, other.opt(key));
            }
        }
        return this;
    }
}
