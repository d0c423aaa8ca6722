package com.ss.ttvideoengine.log;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the video engine's process-wide queue of play log events. Each added event tells
 * the listener that events are ready; popAllEvents hands them over and empties the queue.
 */
public final class VideoEventManager {
    public static final VideoEventManager instance = new VideoEventManager();

    private JSONArray events = new JSONArray();
    private VideoEventListener listener;

    private VideoEventManager() {
    }

    public void setListener(VideoEventListener listener) {
        this.listener = listener;
    }

    public void addEvent(JSONObject event) {
        VideoEventListener l;
        synchronized (this) {
            events.put(event);
            l = listener;
        }
        if (l != null) {
            l.onEventsReady();
        }
    }

    public synchronized JSONArray popAllEvents() {
        JSONArray all = events;
        events = new JSONArray();
        return all;
    }
}
