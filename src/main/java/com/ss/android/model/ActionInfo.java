/*
 * Mutable holder for an action's count, filter words, ad fields and text.
 */
package com.ss.android.model;

import org.json.JSONArray;

public final class ActionInfo {
    public int count;
    public JSONArray filterWords;
    public long adId;
    public String logExtra;
    public String text;

}
