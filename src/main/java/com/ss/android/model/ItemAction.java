/*
 * Records one user action on an item, identified by a label, an ItemIdentity key and a group id,
 * with optional fields parsed from an extra JSON string at construction. Which fields are read
 * depends on the action: filter words only for "dislike", extra only for action types 1 and 2, and
 * ad id, clicked and log extra whenever their keys are present.
 */
package com.ss.android.model;

import android.support.a.a.AppHelpers;

import com.bytedance.common.utility.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ItemAction{
    public int actionType;
    public String extra;
    public final String label;
    public final ItemIdentity key;
    public String extraJson;

    public long adId;
    public String logExtra;
    public final long groupId;
    public JSONArray filterWords;
    public boolean clicked;
    /** When the action happened (ms). */
    public long timestamp;
    /**
     * Short form: wraps keyGroupId in a group-only ItemIdentity and passes no extra JSON, so every
     * optional field keeps its default.
     */
    public ItemAction(String actionName, long keyGroupId, int actionType, long groupId) {
        this(actionName, new ItemIdentity(keyGroupId), actionType, groupId, null);
    }

    public ItemAction(String actionName, ItemIdentity key, int actionType, long groupId, String extraJson) {
        this.label = actionName;
        this.groupId = groupId;
        this.key = key;
        this.actionType = actionType;
        this.extraJson = extraJson;
        // Extra JSON is parsed only when it is non-empty by AppHelpers.isEmpty; otherwise every optional field
        // keeps its default.
        if(!AppHelpers.isEmpty(extraJson)){
            try{
                JSONObject JsonExtra = new JSONObject(extraJson);

                // isDislike and hasExtra read label and actionType, so those assignments above
                // must come before the parsing.
                if(isDislike()) {
                    // A missing filter_words gives "" from optString, which the JSONArray
                    // constructor rejects; the catch then logs it, and the fields after this point
                    // stay unset.
                    filterWords = new JSONArray(JsonExtra.optString("filter_words"));
                }
                if(hasExtra()){
                    extra = JsonExtra.optString("extra");
                }
                if (JsonExtra.has("ad_id")){
                    adId = JsonExtra.optLong("ad_id");
                }
                if (JsonExtra.has("clicked")) {
                    clicked = JsonExtra.optBoolean("clicked");
                }
                if(JsonExtra.has("log_extra")){
                    logExtra = JsonExtra.optString("log_extra");
                }
            }catch (Exception exception){
                // A parse failure is only logged, so the object is still built and keeps any
                // fields parsed before the failure.
                LogUtil.errorWithTag("ItemActionV3", (new StringBuilder()).append("exception in extractExtra : ").append(exception.toString()).toString());
            }
        }
    }
    /** The dislike carries the words the user filtered. */
    public final boolean hasFilterWords() {
        return filterWords != null && filterWords.length() > 0;
    }

    public final boolean hasExtra(){
        // Only action types 1 and 2 carry an "extra" value.
        return actionType == 1 || actionType == 2;
    }
    public final boolean isDislike() {
        return "dislike".equals(label);
    }
    public final boolean isValid() {
        // Requires a non-empty label and positive group ids on both the key and the action; e.g.
        // the short constructor with keyGroupId 0 always gives an invalid action.
        return !AppHelpers.isEmpty(label) && key.groupId > 0L && groupId > 0L;
    }
}
