package com.ss.ttvideoengine.b;

import org.json.JSONObject;

/**
 * Stand-in for the video engine's model of a live video ("live_video"): its status (0 failed to
 * load, 1 over, 2 waiting, anything else on air) and its main and backup streams.
 */
public class b {
    /** "status". */
    public int a;
    /** "stream_info.main". */
    public a b;
    /** "stream_info.backup". */
    public a c;

    private static a stream(JSONObject streams, String name) {
        JSONObject json = streams != null ? streams.optJSONObject(name) : null;
        if (json == null) {
            return null;
        }
        a stream = new a();
        stream.a(json);
        return stream;
    }

    public void a(JSONObject json) {
        if (json == null) {
            return;
        }
        a = json.optInt("status", -1);
        JSONObject streams = json.optJSONObject("stream_info");
        b = stream(streams, "main");
        c = stream(streams, "backup");
    }
}
