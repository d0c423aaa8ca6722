/*
 * Network client for the video engine. Each request runs on a new NetRequestThread, and cancel
 * stops the Retrofit call held in the call field.
 */
package com.ss.android.video.player;

import com.bytedance.retrofit2.Call;
import com.ss.ttvideoengine.net.NetClient;

public final class MediaPlayerNetClient extends NetClient {

    Call<String> call;

    @Override
    public final void cancel() {
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        // The field is cleared even when the call was already cancelled or was null.
        call = null;
    }

    @Override
    public final void startTask(String videoId, NetClient.Callback callback) {
        NetRequestThread thread = new NetRequestThread(this, "MediaPlayer-NetClient", videoId, callback);
        thread.start();
    }
}
