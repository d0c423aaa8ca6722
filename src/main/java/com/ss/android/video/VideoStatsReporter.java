/*
 * Holds the event data from setStatData and reuses it for each sendStat call, which logs one event
 * under the given label; nothing is sent until a model with a positive groupId is set.
 */
package com.ss.android.video;

import android.content.Context;

import com.ss.android.common.event.EventLogger;
import com.ss.android.model.ItemIdentity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a video event for the current item, with its item id, type and subject id as extras.
 */
public final class VideoStatsReporter {
    
    private Context context;

    private String eventTag;
    
    private ItemIdentity statsModel;
    
    private long stayTime;
    
    private long subjectId;

    public VideoStatsReporter(Context context) {
        this.context = context;
    }

    public final void sendStat(String label) {
        // A null model or a groupId of zero or below drops the event silently.
        if ((statsModel != null) && (statsModel.groupId > 0)) {
            final JSONObject extJson = new JSONObject();
            // A JSON failure keeps the extras added before it, and the event is still sent.
            try {
                extJson.put("item_id", statsModel.itemId);
                extJson.put("aggr_type", statsModel.itemType);
                extJson.put("video_subject_id", subjectId);
            } catch (JSONException e) {
                // Ignore
            }
            EventLogger.onEvent(context, eventTag, label, statsModel.groupId, stayTime, extJson);
        }
    }

    public final void setStatData(String eventTag, ItemIdentity statsModel, long stayTime, long subjectId) {
        this.eventTag = eventTag;
        this.statsModel = statsModel;
        this.stayTime = stayTime;
        this.subjectId = subjectId;
    }
    
}
