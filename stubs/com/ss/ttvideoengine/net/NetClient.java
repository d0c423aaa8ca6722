package com.ss.ttvideoengine.net;

import com.ss.ttvideoengine.utils.VideoError;

import org.json.JSONObject;

/**
 * Stand-in for the video engine's network client: the app gives it one that fetches the play
 * info of a video id and answers with the JSON or an error.
 */
public abstract class NetClient {
    public interface Callback {
        void onCompletion(JSONObject json, VideoError error);
    }

    public abstract void startTask(String videoId, Callback callback);

    public abstract void cancel();
}
