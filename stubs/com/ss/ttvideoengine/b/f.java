package com.ss.ttvideoengine.b;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the video engine's model of a video's streams: its id, status, length and one
 * stream per clarity ("video_list": video_1 360p, video_2 480p, video_3 720p).
 */
public class f {
    /** "video_id". */
    public String a;
    /** "video_duration" in seconds. */
    public double b;
    /** "video_1", the 360p stream. */
    public d c;
    /** "video_2", the 480p stream. */
    public d d;
    /** "video_3", the 720p stream. */
    public d e;
    /** "status"; 10 is playable. */
    public int f;

    private static d stream(JSONObject list, String name) {
        JSONObject json = list != null ? list.optJSONObject(name) : null;
        if (json == null) {
            return null;
        }
        d stream = new d();
        stream.a(json);
        return stream;
    }

    public void a(JSONObject json) throws JSONException {
        if (json == null) {
            throw new JSONException("no video data");
        }
        a = json.optString("video_id");
        b = json.optDouble("video_duration", 0);
        f = json.optInt("status", 10);
        JSONObject list = json.optJSONObject("video_list");
        c = stream(list, "video_1");
        d = stream(list, "video_2");
        e = stream(list, "video_3");
    }
}
