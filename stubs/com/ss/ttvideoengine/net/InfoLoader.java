package com.ss.ttvideoengine.net;

import com.ss.ttvideoengine.utils.VideoError;

import org.json.JSONObject;

/**
 * Stand-in for the video engine's play-info loader: loads the info of a video id and answers
 * the callback with the JSON or an error.
 */
public interface InfoLoader {
    interface Callback {
        void onResult(JSONObject json, VideoError error);
    }

    void load(String videoId, Callback callback);

    void cancel();
}
