/*
 * Parses a JSON string once at construction and later turns its op_reason_list array into OpReason
 * objects. A parse failure is printed and leaves json null, and getOpReasons then yields null.
 */
package com.ss.android.topic.json;

import com.ss.android.newmedia.activity.model.OpReason;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class OpReasonParser {
    public JSONObject json;

    public OpReasonParser(String str) {
        try {
        	if (!android.support.a.a.AppHelpers.isEmpty(str))
        		json = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null, not an empty list, when there is no parsed json, when the array is absent or
     * empty, or when reading fails in the silent catch. If an element is not an object, the loop
     * stops there and the items read so far are returned.
     */
    public final java.util.List<com.ss.android.newmedia.activity.model.OpReason> getOpReasons() {
        java.util.List<com.ss.android.newmedia.activity.model.OpReason> reasons = null;
        if(json != null){
            try {
                JSONArray jsonArray = json.getJSONArray("op_reason_list");
                if(jsonArray != null && jsonArray.length() > 0){
                    reasons = new ArrayList<com.ss.android.newmedia.activity.model.OpReason>();
                    final int len = jsonArray.length();
                    for(int i = 0; i < len; i++){
                        OpReason opReason = new OpReason();
                        JSONObject json = jsonArray.getJSONObject(i);
                        // optInt and optString fall back to their defaults when a field is
                        // missing, so such entries are still added.
                        opReason.type = json.optInt("reason_no");
                        opReason.text = json.optString("reason_text");
                        reasons.add(opReason);
                    }
                }
            } catch (JSONException e) {

            }

        }
        return reasons;
    }
}
