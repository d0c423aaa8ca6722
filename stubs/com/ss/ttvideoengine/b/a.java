package com.ss.ttvideoengine.b;

import org.json.JSONObject;

/**
 * Stand-in for the video engine's model of one live stream: its URL.
 */
public class a {
    /** "main_play_url". */
    public String a;

    public void a(JSONObject json) {
        if (json != null) {
            a = json.optString("main_play_url");
        }
    }
}
