/*
 * Parses one JSON comparison such as {"$ge": 3} into an operator string and an int operand, which
 * MessageCacheRule.matches later applies to an input value. Keys other than the five recognized
 * operators leave operator at "other", which matches never accepts.
 */
package com.ss.android.newmedia.message.cache;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Message cache rule, matching condition
 */
public final class ConditionElement {
    @Operator
    String operator = "other";
    /**
     * Read with optInt, so a missing or non-numeric entry yields 0.
     */
    int value;

    /**
     * Builds a condition element from a json object
     */
    public ConditionElement(JSONObject obj) {
        Iterator<String> keys = obj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            switch (key) {
                case "$le":
                    operator = "$le";
                    break;
                case "$ge":
                    operator = "$ge";
                    break;
                case "$lt":
                    operator = "$lt";
                    break;
                case "$gt":
                    operator = "$gt";
                    break;
                case "$eq":
                    operator = "$eq";
                    break;
                default:
                    break;
            }
            // Re-read after every key under the operator chosen so far, so when several operator
            // keys appear the last recognized one in iteration order sets both fields.
            value = obj.optInt(operator);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Operator {
    }
}
