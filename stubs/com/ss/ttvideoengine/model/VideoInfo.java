package com.ss.ttvideoengine.model;

import com.ss.ttvideoengine.b.f;

import org.json.JSONObject;

/**
 * Stand-in for the video engine's parsed play info: {"code":..., "data":{video...}}. data is the
 * video and its streams (see com.ss.ttvideoengine.b.f), or null when the answer has none.
 */
public class VideoInfo {
    public static class Data {
        public int status;
        public f video;
    }

    public Data data;

    public void parse(JSONObject json) {
        JSONObject dataJson = json != null ? json.optJSONObject("data") : null;
        if (dataJson == null) {
            data = null;
            return;
        }
        data = new Data();
        data.status = dataJson.optInt("status", 10);
        data.video = new f();
        try {
            data.video.a(dataJson);
        } catch (Exception e) {
            data.video = null;
        }
    }

    /** The main URL of the first stream there is, lowest clarity first; null when none. */
    public String getPlayUrl() {
        if (data == null || data.video == null) {
            return null;
        }
        f v = data.video;
        com.ss.ttvideoengine.b.d stream = v.c != null ? v.c : (v.d != null ? v.d : v.e);
        return stream != null ? stream.b_3 : null;
    }
}
