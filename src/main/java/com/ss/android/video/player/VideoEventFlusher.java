/*
 * Singleton listener that pops all pending events from the event manager when the video engine
 * signals they are ready. A non-empty batch is handed to a new VideoStatisticsTask, while a null
 * or empty batch is dropped.
 */
package com.ss.android.video.player;

import com.ss.ttvideoengine.log.VideoEventListener;
import com.ss.ttvideoengine.log.VideoEventManager;

import org.json.JSONArray;

public final class VideoEventFlusher implements VideoEventListener {

    private static VideoEventFlusher instance = new VideoEventFlusher();

    public static VideoEventFlusher getInstance() {
        return instance;
    }

    @Override
    public final void onEventsReady() {
        JSONArray array = VideoEventManager.instance.popAllEvents();
        if (array != null && array.length() > 0) {
            new VideoStatisticsTask(array).start();
        }
    }
}
