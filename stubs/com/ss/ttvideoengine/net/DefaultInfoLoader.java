package com.ss.ttvideoengine.net;

import com.ss.ttvideoengine.utils.VideoError;

import org.json.JSONObject;

/**
 * Stand-in for the video engine's default play-info loader: it loads through the NetClient the
 * app set (setNetClient), which fetches the info from the API server.
 */
public class DefaultInfoLoader implements InfoLoader {
    private static volatile NetClient sNetClient;

    public static void setNetClient(NetClient netClient) {
        sNetClient = netClient;
    }

    @Override
    public void load(String videoId, final Callback callback) {
        NetClient client = sNetClient;
        if (client == null) {
            callback.onResult(null, new VideoError("kTTVideoErrorDomainFetchingInfo", -9994, "no net client"));
            return;
        }
        client.startTask(videoId, new NetClient.Callback() {
            @Override
            public void onCompletion(JSONObject json, VideoError error) {
                callback.onResult(json, error);
            }
        });
    }

    @Override
    public void cancel() {
        NetClient client = sNetClient;
        if (client != null) {
            client.cancel();
        }
    }
}
