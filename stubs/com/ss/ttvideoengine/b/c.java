package com.ss.ttvideoengine.b;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video engine's model of a patch (in-stream) ad of a video ("video_ads").
 */
public class c {
    /** "log_extra". */
    public String a;
    /** "skip_time": seconds before it may be skipped, -1 when it may not. */
    public int b = -1;
    /** "type": 1 before the video, 2 after it. */
    public int c;
    /** "display_time" in seconds. */
    public int d;
    /** "id", the ad id. */
    public long e;
    /** "web_url", the landing page. */
    public String f;
    /** "track_url_list". */
    public List<String> g = new ArrayList<>();
    /** "video_info", its stream. */
    public d h;

    public void a(JSONObject json) {
        if (json == null) {
            return;
        }
        a = json.optString("log_extra");
        b = json.optInt("skip_time", -1);
        c = json.optInt("type");
        d = json.optInt("display_time");
        e = json.optLong("id");
        f = json.optString("web_url");
        JSONArray urls = json.optJSONArray("track_url_list");
        if (urls != null) {
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.optString(i);
                if (url != null && url.length() > 0) {
                    g.add(url);
                }
            }
        }
        JSONObject video = json.optJSONObject("video_info");
        if (video != null) {
            h = new d();
            h.a(video);
        }
    }
}
