package com.ss.ttvideoengine.b;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video engine's container of a play-info answer: {"code":0, "data":{...}}
 * where data holds the video ("video_id", "status", "video_duration", "video_list"), its patch
 * ads ("video_ads") and, for a live video, "live_video".
 */
public class e {
    /** The video and its streams. */
    public f a;
    /** The patch ads. */
    public List<c> b = new ArrayList<>();
    /** The live video, or null. */
    public b c_3;

    public void a(JSONObject response) throws JSONException {
        JSONObject data = response.getJSONObject("data");
        a = new f();
        a.a(data);
        JSONArray ads = data.optJSONArray("video_ads");
        if (ads != null) {
            for (int i = 0; i < ads.length(); i++) {
                JSONObject json = ads.optJSONObject(i);
                if (json != null) {
                    c ad = new c();
                    ad.a(json);
                    b.add(ad);
                }
            }
        }
        JSONObject live = data.optJSONObject("live_video");
        if (live != null) {
            c_3 = new b();
            c_3.a(live);
        }
    }
}
