/*
 * Chainable wrapper around one JSONObject. Each call adds entries and returns the builder, logging
 * instead of throwing when org.json rejects a key or value.
 */
package com.bytedance.article.common.util;

import com.bytedance.common.utility.LogUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBuilder {
    public JSONObject json;

    public JsonBuilder() {
        if(json == null) {
            json = new JSONObject();
        }
    }

    /**
     * A rejected pair, such as a null key or a non-finite number, is logged and skipped; the
     * builder is still returned.
     */
    public final JsonBuilder put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            LogUtil.handleThrowable(e);
        }

        return this;
    }

    /**
     * Keys already present are overwritten, and a null argument adds nothing.
     */
    public final JsonBuilder putAll(JSONObject jsonObj) {
        if(jsonObj != null){
            Iterator<String> keys = jsonObj.keys();
            while (keys.hasNext()){
                try {
                    String key = keys.next();
                    Object value = jsonObj.get(key);
                    json.put(key, value);
                }catch (JSONException e){
                    LogUtil.handleThrowable(e);
                }
            }
        }
        return this;
    }

    /** Adds every entry of jsonObj, like putAll. */
    public final JsonBuilder merge(JSONObject jsonObj) {
        return putAll(jsonObj);
    }
}
