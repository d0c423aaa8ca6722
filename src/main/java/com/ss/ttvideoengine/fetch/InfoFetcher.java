/*
 * Fetches play info for one video id and delivers the outcome to a video engine on the handler's
 * thread. fetch hands the loader a result listener, which posts numbered messages to FetchHandler:
 * 0 retry, 1 failure, 2 success, 3 bad video status. FetchHandler passes them to FetchCallback,
 * which updates the engine through static helpers. The listener and handler share cancelled and
 * retryCount, and the listener locks on the fetcher. callback must be set before results arrive,
 * or the handler drops them.
 */
package com.ss.ttvideoengine.fetch;

import android.os.Handler;
import android.os.Message;

import com.ss.ttvideoengine.VideoEngine;
import com.ss.ttvideoengine.log.EventLogger;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.net.DefaultInfoLoader;
import com.ss.ttvideoengine.net.InfoLoader;
import com.ss.ttvideoengine.utils.VideoError;
import com.ss.ttvideoengine.utils.VideoLog;

import java.lang.ref.WeakReference;

public final class InfoFetcher {

    /**
     * Once true, late loader results are ignored, and any message the handler still processes
     * reports onCancelled instead.
     */
    public boolean cancelled = false;
    public InfoLoader infoLoader;
    public FetchCallback callback;
    public String videoId;
    /**
     * The result listener retries only while this is 0 or less and then increments it, so starting
     * from 0 a failed load is retried once before the error is posted.
     */
    public int retryCount = 0;
    public Handler handler;

    public InfoFetcher(InfoLoader infoLoader) {
        // Handler() binds to the Looper of the constructing thread, so the fetcher must be created
        // on a thread with a Looper, and all callbacks run there.
        this.handler = new FetchHandler(this);

        if (infoLoader == null) {
            this.infoLoader = new DefaultInfoLoader();
        } else {
            this.infoLoader = infoLoader;
        }
    }

    /**
     * Calls the {@link InfoLoader#load(String, InfoLoader.Callback)} method
     */
    public final void fetch() {
        // Each call makes a new listener bound to this fetcher, so every result is checked against
        // cancelled under the fetcher's lock.
        FetchResultListener fetchResultListener = new FetchResultListener(this);
        infoLoader.load(this.videoId, fetchResultListener);
    }

    /**
     * Send a message to the handler with a {@link VideoError} message.
     * The message will be processed on the Handler.
     *
     * @param error the error message
     */
    final void postError(VideoError error) {
        Message message = handler.obtainMessage(1, error);
        handler.sendMessage(message);

    }

    public static final class FetchCallback {
        /**
         * Weak so a pending fetch does not keep the engine alive; once it is cleared, both
         * callbacks do nothing.
         */
        public final WeakReference<VideoEngine> engineRef;

        public FetchCallback(VideoEngine engine) {
            this.engineRef = new WeakReference<>(engine);
        }

        /**
         * Calls on fetch finished
         *
         * @param videoInfo Info data
         * @param e         Error if failed
         */
        public final void onFetched(VideoInfo videoInfo, VideoError e) {

            VideoEngine engine = engineRef.get();
            if (engine == null) return;

            // The info is stored before branching, so a failed fetch stores null.
            VideoEngine.setVideoInfo(engine, videoInfo);

            if (videoInfo != null && e == null) {
                VideoLog.log("TTVideoEngine", "fetch info success");
                // On success the engine is told first, then the optional validator runs, then the
                // info is applied.
                VideoEngine.onInfoFetched(engine, videoInfo);
                if (null != VideoEngine.getInfoValidator(engine)) {
                    VideoEngine.getInfoValidator(engine).validate(videoInfo);
                }
                VideoEngine.applyVideoInfo(engine, videoInfo);
            } else {
                VideoLog.log("TTVideoEngine", String.format("fetch info failed:%s", e.toString()));
                VideoEngine.setFetchError(engine, e);
                VideoEngine.notifyFetchError(engine, e);
            }
        }

        /**
         * Called if the fetcher is cancelled
         */
        public final void onCancelled(String reason) {
            VideoLog.log("TTVideoEngine", "fetcher cancelled");
            VideoEngine engine = engineRef.get();
            if (engine != null) {
                VideoEngine.setCancelReason(engine, reason);
                VideoEngine.onFetchCancelled(engine);
            }
        }
    }

    /**
     * Handler class
     */
    static final class FetchHandler extends Handler {
        /**
         * Weak so queued messages do not keep a discarded fetcher alive; messages for a collected
         * fetcher are dropped.
         */
        private final WeakReference<InfoFetcher> fetcherRef;

        public FetchHandler(InfoFetcher fetcher) {
            this.fetcherRef = new WeakReference<>(fetcher);
        }

        @Override
        public final void handleMessage(Message message) {
            InfoFetcher fetcher = fetcherRef.get();
            if (fetcher == null) {
                return;
            }
            FetchCallback callback = fetcher.callback;
            if (callback == null) {
                return;
            }
            // Checked before dispatch, so every message handled after cancellation becomes an
            // onCancelled call with a fixed reason.
            if (fetcher.cancelled) {
                callback.onCancelled("fetcher is cancelled");
                return;
            }
            switch (message.what) {
                // A retry is only logged and added to the event logger's error list; the listener
                // has already started the retried load.
                case 0: // retry
                    final VideoError retryError = (VideoError) message.obj;
                    if (retryError != null) {
                        VideoLog.log("TTVideoEngine", String.format("fetcher should retry, error:%s", retryError.toString()));
                        VideoEngine engine = callback.engineRef.get();
                        if (engine != null) {
                            VideoEngine.getEventLogger(engine).errors.add(retryError);
                        }
                    }
                    break;
                case 1: // failed
                    VideoError fetchError = (VideoError) message.obj;
                    callback.onFetched(null, fetchError);
                    break;
                case 2: // success
                    VideoInfo videoInfo = (VideoInfo) message.obj;
                    callback.onFetched(videoInfo, null);
                    break;
                case 3: // video status exception
                    // arg1 carries the video status returned in the play info.
                    final int arg = message.arg1;
                    VideoEngine engine = callback.engineRef.get();
                    if (engine != null) {
                        VideoLog.log("TTVideoEngine", String.format("video status exception:%d", arg));
                        if (VideoEngine.getEventLogger(engine) != null) {
                            EventLogger logger = VideoEngine.getEventLogger(engine);
                            // The status is reported only while an event is in progress; the
                            // listener is notified either way.
                            if (null != logger.currentEvent) {
                                logger.currentEvent.videoStatus = arg;
                                logger.report();
                            }
                        }
                        if (VideoEngine.getListener(engine) != null) {
                            VideoEngine.getListener(engine).onVideoStatusException(arg);
                        }
                    }

            }
        }
    }
}
