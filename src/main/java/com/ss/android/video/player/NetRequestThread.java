package com.ss.android.video.player;

import com.bytedance.retrofit2.ApiResponse;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.ss.android.article.base.feature.app.constants.AppUrls;
import com.ss.android.common.CommonConstants;
import com.ss.ttvideoengine.net.NetClient;
import com.ss.ttvideoengine.utils.VideoError;

import org.json.JSONObject;

/**
 * Fetches the play info of one video (GET PLAY_URL_PREFIX + "mp4/" + video id on the API host)
 * for the video engine and answers the callback with the JSON, or with an error. The call is
 * kept on the client so that it can be cancelled.
 */
final class NetRequestThread extends Thread {
    /**
     * The path is passed whole on each call and resolved against the API host given to
     * createService.
     */
    interface PlayInfoApi {
        @GET
        Call<String> get(@Url String url);
    }

    private final MediaPlayerNetClient client;
    private final String videoId;
    private final NetClient.Callback callback;

    NetRequestThread(MediaPlayerNetClient client, String name, String videoId, NetClient.Callback callback) {
        super(name);
        this.client = client;
        this.videoId = videoId;
        this.callback = callback;
    }

    @Override
    public final void run() {
        JSONObject json = null;
        VideoError error = null;
        try {
            PlayInfoApi api = RetrofitUtils.createService(CommonConstants.NATIVE_APP_HOST, PlayInfoApi.class);
            Call<String> call = api.get(AppUrls.PLAY_URL_PREFIX + "mp4/" + videoId);
            // The call is stored on the client before it blocks in execute, so another thread can
            // cancel it while it waits.
            client.call = call;
            ApiResponse<String> response = call.execute();
            // A cancelled request ends here without calling the callback at all.
            if (call.isCanceled()) {
                return;
            }
            // No response, no body and an empty body all count as errors. A body that is not JSON
            // throws below and is caught as well.
            if (response == null || response.body == null || response.body.length() == 0) {
                error = new VideoError("kTTVideoErrorDomainHTTPDNS", -9999, "empty response");
            } else {
                json = new JSONObject(response.body);
            }
        } catch (Exception e) {
            // String.valueOf turns a null message into the text "null" rather than throwing.
            error = new VideoError("kTTVideoErrorDomainHTTPDNS", -9999, String.valueOf(e.getMessage()));
        }
        // Exactly one of json and error is set. The callback runs on this worker thread.
        if (callback != null) {
            callback.onCompletion(json, error);
        }
    }
}
