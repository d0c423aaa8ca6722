/*
 * Holds one display rule: five int limits filled by Gson from their serialized keys, plus named
 * conditions built from the "condition" object. parse and parseList build rules from JSON. matches
 * tests a name-to-int map, as built from a message's rule_desc, against every condition, and
 * MessageCacheManager merges the rules that pass.
 */
package com.ss.android.newmedia.message.cache;

import com.bytedance.article.depend.manager.GsonProxy;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Defines a message cache rule
 */
public class MessageCacheRule {
    /**
     * Minimum gap between shows, compared with the current time in seconds minus the message's
     * lastShowTime.
     */
    @SerializedName("interval")
    int interval;
    /**
     * Maximum message age in seconds from the server timestamp; halved when the message has none.
     */
    @SerializedName("expire_time")
    int expireTime;
    /**
     * Highest showTimes still allowed; the check is inclusive.
     */
    @SerializedName("max_times")
    int maxTimes;
    /**
     * Window after the last show in which lock-screen display is allowed; halved without a server
     * timestamp.
     */
    @SerializedName("lock_expire")
    int lockExpire;
    /**
     * Lock-screen shows must stay strictly below this count.
     */
    @SerializedName("lock_max_times")
    int lockMaxTimes;

    /**
     * Condition list
     */
    private HashMap<String, ConditionElement> conditions = new HashMap<>();

    /**
     * Maps a json object to a message cache rule
     */
    public static MessageCacheRule parse(JSONObject obj) {
        // Gson fills the five annotated limits; the "condition" key matches no field, so it is
        // walked by hand below.
        MessageCacheRule rule = GsonProxy.getInstance().fromJson(obj.toString(), MessageCacheRule.class);
        JSONObject condition = obj.optJSONObject("condition");
        if (condition != null) {
            Iterator<String> keys = condition.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject value = condition.optJSONObject(key);
                // For {"level": {"$ge": 3}} this stores key level with operator $ge and value 3.
                ConditionElement element = new ConditionElement(value);
                rule.conditions.put(key, element);
            }
        }
        return rule;
    }

    /**
     * Maps a json array to a list of message cache rules
     *
     * @return message cache rule list
     */
    public static List<MessageCacheRule> parseList(JSONArray array) {
        List<MessageCacheRule> ruleList = new ArrayList<>();
        // A missing array yields an empty list.
        if (array != null) {
            for (int i = 0; i < array.length(); ++i) {
                JSONObject object = array.optJSONObject(i);
                ruleList.add(parse(object));
            }
        }
        return ruleList;
    }

    /**
     * @param inputMap name-value pairs
     * @return true, if the input name-value pair list is compatible with the current condition list
     */
    public final boolean matches(HashMap<String, Integer> inputMap) {
        // An empty input never matches, even for a rule without conditions. Otherwise every
        // condition must name a key present in the input and its comparison must hold, while extra
        // input keys are ignored.
        if (!inputMap.isEmpty()) {
            for (Map.Entry<String, ConditionElement> entry : conditions.entrySet()) {
                if (entry != null) {
                    String condName = entry.getKey();
                    ConditionElement condElement = entry.getValue();
                    // With condition level $ge 3, input level 5 passes, level 2 fails, and an
                    // input lacking level fails.
                    if (inputMap.containsKey(condName)) {
                        int inputCondValue = inputMap.get(condName);
                        switch (condElement.operator) {
                            case "$le":
                                if (!(inputCondValue <= condElement.value)) {
                                    return false;
                                }
                                break;
                            case "$ge":
                                if (!(inputCondValue >= condElement.value)) {
                                    return false;
                                }
                                break;
                            case "$lt":
                                if (!(inputCondValue < condElement.value)) {
                                    return false;
                                }
                                break;
                            case "$gt":
                                if (!(inputCondValue > condElement.value)) {
                                    return false;
                                }
                                break;
                            case "$eq":
                                if (!(inputCondValue == condElement.value)) {
                                    return false;
                                }
                                break;
                            default:
                                // an unknown operator never matches
                                return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "MessageCacheRule{" +
                "maxTimes=" + maxTimes +
                ", expireTime=" + expireTime +
                ", lockMaxTimes=" + lockMaxTimes +
                ", lockExpire=" + lockExpire +
                ", interval=" + interval +
                ", mConditionElementList=" + conditions +
                '}';
    }
}
