package com.ss.android.tips.model;

import org.json.JSONObject;

/**
 * The tip the feed answer may carry: text to show, for how long, a url to open, and the value
 * its events are logged with. changed tells whether the feed changed with this refresh.
 */
public class TipsAction {
    public String text;
    public String url;
    public long durationSeconds;
    public long eventValue;
    public boolean changed;

    /**
     * Null json gives null. changed is never read from json, so it stays false here.
     */
    public static TipsAction fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        TipsAction action = new TipsAction();
        // display_info wins; text is read only when display_info is absent, and with both absent
        // the text is empty.
        action.text = json.optString("display_info", json.optString("text", ""));
        action.url = json.optString("open_url", "");
        // 0 when the key is absent.
        action.durationSeconds = json.optLong("display_duration", 0);
        action.eventValue = json.optLong("id", 0);
        return action;
    }
}
