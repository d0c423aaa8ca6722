/*
 * Decides from rules loaded by updateRules whether a cached message may still be shown, and
 * whether on the lock screen. isMatch reads the message's rule_desc. findMatchingRule merges every
 * loaded rule whose conditions accept it, or falls back to the default rule. The merged limits are
 * then checked against the message's age, show counts and last show time, and the message's
 * expired and showOnLockScreen flags are set as side effects. Until updateRules sets a default
 * rule, isMatch returns false.
 */
package com.ss.android.newmedia.message.cache;

import com.bytedance.common.utility.LogUtil;
import com.ss.android.newmedia.message.model.CachedMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * Message frequency manager
 */

public final class MessageCacheManager {
    private static final String TAG = "MessageCacheManager";

    private List<MessageCacheRule> rules;
    private MessageCacheRule defaultRule;

    // do not initialize by constructor
    private MessageCacheManager() {

    }

    private static MessageCacheManager instance;

    public static synchronized MessageCacheManager getInstance() {
        if (null == instance) {
            instance = new MessageCacheManager();
        }
        return instance;
    }

    /**
     * 根据规则表达式找到对应的缓存规则对象
     *
     * @param ruleObj 多个规则表达式
     */
    private MessageCacheRule findMatchingRule(JSONObject ruleObj) {
        // Each rule_desc value is read with optInt, so non-numeric entries become 0.
        HashMap<String, Integer> map = new HashMap<>();
        Iterator<String> keys = ruleObj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            int value = ruleObj.optInt(key);
            map.put(key, value);
        }

        List<MessageCacheRule> matchedRules = new ArrayList<>();
        for (int i = 0; i < rules.size(); ++i) {
            if (rules.get(i).matches(map)) {
                matchedRules.add(rules.get(i));
            }
        }
        // Merging keeps the strictest value per limit: matched rules with maxTimes 3 and 5 and
        // interval 60 and 30 give maxTimes 3 and interval 30. The merged rule carries no
        // conditions.
        if (!matchedRules.isEmpty()) {
            MessageCacheRule rule = new MessageCacheRule();
            int maxTimes = matchedRules.get(0).maxTimes;
            int expireTime = matchedRules.get(0).expireTime;
            int lockMaxTimes = matchedRules.get(0).lockMaxTimes;
            int lockExpire = matchedRules.get(0).lockExpire;
            int interval = matchedRules.get(0).interval;
            for (int i = 1; i < matchedRules.size(); i++) {
                if (matchedRules.get(i).maxTimes < maxTimes) {
                    maxTimes = matchedRules.get(i).maxTimes;
                }
                if (matchedRules.get(i).expireTime < expireTime) {
                    expireTime = matchedRules.get(i).expireTime;
                }
                if (matchedRules.get(i).lockMaxTimes < lockMaxTimes) {
                    lockMaxTimes = matchedRules.get(i).lockMaxTimes;
                }
                if (matchedRules.get(i).lockExpire < lockExpire) {
                    lockExpire = matchedRules.get(i).lockExpire;
                }
                if (matchedRules.get(i).interval < interval) {
                    interval = matchedRules.get(i).interval;
                }
            }
            rule.maxTimes = maxTimes;
            rule.expireTime = expireTime;
            rule.lockMaxTimes = lockMaxTimes;
            rule.lockExpire = lockExpire;
            rule.interval = interval;

            return rule;
        }
        /** 匹配不到, 则使用默认规则 {@link #defaultRule} */
        return defaultRule;
    }

    /**
     * Updates rule
     */
    public final void updateRules(JSONObject obj) {
        // parseList never returns null, so rules is set whenever this runs; a missing default_rule
        // clears defaultRule and turns isMatch off.
        rules = MessageCacheRule.parseList(obj.optJSONArray("rules"));
        JSONObject defaultRuleObj = obj.optJSONObject("default_rule");
        defaultRule = defaultRuleObj != null ? MessageCacheRule.parse(defaultRuleObj) : null;
    }

    /**
     * @return {@code true}, 允许弹出
     */
    public final boolean isMatch(CachedMessage messageObj) {
        // defaultRule is only non-null after updateRules, which also sets rules, so
        // findMatchingRule gets a rule list from here.
        if (defaultRule != null) {
            try {
                // Invalid message JSON, a missing or unparsable extra_str, or a missing rule_desc
                // all throw in this block, and the catch makes the result false.
                JSONObject jsonObject = new JSONObject(messageObj.messageJson);
                JSONObject extraObj = new JSONObject(jsonObject.optString("extra_str"));
                JSONObject ruleDesc = extraObj.optJSONObject("rule_desc");
                MessageCacheRule messageCacheRule = findMatchingRule(ruleDesc);

                boolean hasServerTimestamp = ruleDesc.has("st");
                // Ages are taken in seconds from st, or from receivedTime when st is absent, in
                // which case both expiry windows below are halved.
                long serverTimestamp = ruleDesc.optLong("st", messageObj.receivedTime);

                LogUtil.debugWithTag(TAG, "isMatch: messageObj = " + messageObj);
                LogUtil.debugWithTag(TAG, "isMatch: messageCacheRule = " + messageCacheRule);
                // Example without st: expireTime 3600 admits messages up to 1800 seconds old, and
                // showTimes may equal maxTimes. Failing either check marks the message expired.
                if ((System.currentTimeMillis() / 1000 - serverTimestamp) <= (hasServerTimestamp ? messageCacheRule.expireTime : messageCacheRule.expireTime / 2)
                        && messageObj.showTimes <= messageCacheRule.maxTimes) {
                    // Showing too soon after lastShowTime returns false without marking the
                    // message expired.
                    if ((System.currentTimeMillis() / 1000 - messageObj.lastShowTime) >= messageCacheRule.interval) {
                        // Lock-screen display also needs the last show to fall within lockExpire,
                        // halved without st, and fewer lock-screen shows than lockMaxTimes.
                        if ((System.currentTimeMillis() / 1000 - messageObj.lastShowTime) < (hasServerTimestamp ? messageCacheRule.lockExpire : messageCacheRule.lockExpire / 2)) {
                            if (messageObj.lockShowTimes < messageCacheRule.lockMaxTimes) {
                                messageObj.showOnLockScreen = true;
                            }
                        }
                        return true;
                    }
                } else {
                    messageObj.expired = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
