package com.ss.ttvideoengine.log;

import com.ss.ttvideoengine.utils.VideoError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the video engine's play logger: one event per play (video id, timings, errors,
 * video status) handed to VideoEventManager on report.
 */
public class EventLogger {
    public static class Event {
        public String videoId;
        public long startTime;
        public long prepareTime;
        public long renderTime;
        public int videoStatus = -1;
    }

    public final List<VideoError> errors = new ArrayList<>();
    public Event currentEvent;

    public void beginEvent(String videoId) {
        currentEvent = new Event();
        currentEvent.videoId = videoId;
        currentEvent.startTime = System.currentTimeMillis();
        errors.clear();
    }

    public void report() {
        Event event = currentEvent;
        if (event == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("video_id", event.videoId);
            json.put("st", event.startTime);
            json.put("pt", event.prepareTime);
            json.put("vt", event.renderTime);
            json.put("video_status", event.videoStatus);
            JSONArray errs = new JSONArray();
            for (VideoError error : errors) {
                JSONObject e = new JSONObject();
                e.put("domain", error.domain);
                e.put("code", error.code);
                e.put("description", error.description);
                errs.put(e);
            }
            json.put("errors", errs);
        } catch (JSONException e) {
            // keys and values are plain
        }
        currentEvent = null;
        errors.clear();
        VideoEventManager.instance.addEvent(json);
    }
}
