package com.ss.ttvideoengine.fetch;

import android.os.Message;

import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.net.InfoLoader;
import com.ss.ttvideoengine.utils.VideoError;

import org.json.JSONObject;

/**
 * A listener which accepts info loading results.
 * You'll need to pass an instance of this class to an infoLoader's load method.
 */
final class FetchResultListener implements InfoLoader.Callback {
    private InfoFetcher fetcher;

    /**
     * @param fetcher the fetcher that receives the result
     */
    FetchResultListener(InfoFetcher fetcher) {
        this.fetcher = fetcher;
    }

    /**
     * Loading finished with a result.
     *
     * @param jsonObject       The result object, or null if failed
     * @param networkException The loading error, or null if succeeded
     */
    @Override
    public final void onResult(JSONObject jsonObject, VideoError networkException) {
        // Needs both a body and no error to count as success; anything else takes the failure
        // path.
        if (jsonObject != null && networkException == null) {
            // success
            final InfoFetcher fetcherRef = this.fetcher;

            // Locks the fetcher so the cancelled check and message posting are not interleaved
            // with another result.
            synchronized (fetcherRef) {
                if (!fetcherRef.cancelled) {
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.parse(jsonObject);
                    // A non-zero code is an error even with a body; missing data or status 10
                    // becomes error -9998, other statuses go out as message 3.
                    if (jsonObject.optInt("code") != 0) {
                        if (videoInfo.data == null || videoInfo.data.status == 10) {
                            final VideoError videoError = new VideoError("kTTVideoErrorDomainFetchingInfo",
                                    -9998, jsonObject.toString());
                            fetcherRef.postError(videoError);
                        } else {
                            final int status = videoInfo.data.status;
                            Message message = fetcherRef.handler.obtainMessage(3, status, 0);
                            fetcherRef.handler.sendMessage(message);
                        }
                    } else {
                        // Code 0: the parsed info goes out as message 2.
                        Message message = fetcherRef.handler.obtainMessage(2, videoInfo);
                        fetcherRef.handler.sendMessage(message);
                    }
                }
            }

        } else {
            // failed
            final InfoFetcher fetcherRef = this.fetcher;
            synchronized (fetcherRef) {
                if (fetcherRef.cancelled) {
                    // The fetcher is cancelled
                    return;
                }
                final VideoError videoError;
                if (networkException != null) {
                    // Failures become -9994, carrying the network error's description when there
                    // is one.
                    videoError = new VideoError("kTTVideoErrorDomainFetchingInfo", -9994, networkException.description);
                } else {
                    videoError = new VideoError("kTTVideoErrorDomainFetchingInfo", -9994);
                }
                // Retry once before reporting the error
                if (fetcherRef.retryCount <= 0) {

                    // Records the retry on the handler before issuing the second request.
                    Message message = fetcherRef.handler.obtainMessage(0, videoError);
                    fetcherRef.handler.sendMessage(message);

                    // Incremented before fetch so the second failure goes to postError instead of
                    // retrying again.
                    fetcherRef.retryCount += 1;
                    fetcherRef.fetch();
                } else {
                    fetcherRef.postError(videoError);
                }
            }
        }
    }
}
