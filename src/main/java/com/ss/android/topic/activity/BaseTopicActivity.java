package com.ss.android.topic.activity;

import android.content.Intent;

import com.ss.android.common.event.EventLogger;
import com.ss.android.newmedia.activity.BaseTransitionActivity;

import org.json.JSONObject;

/**
 * Base of the question and answer screens: their event name and question id, the category and
 * extra json they were opened with ("category_name", "gd_ext_json" in the intent), and event
 * logging with that extra json.
 */
public abstract class BaseTopicActivity extends BaseTransitionActivity {

    protected abstract String getEventName();

    protected abstract long getQuestionId();

    /**
     * Never null: an empty string when there is no intent or no category extra.
     */
    protected String getCategory() {
        Intent intent = getIntent();
        String category = intent != null ? intent.getStringExtra("category_name") : null;
        return category != null ? category : "";
    }

    /** A fresh copy of the extra json of the intent, or an empty object. */
    protected JSONObject getExtraJson() {
        Intent intent = getIntent();
        String extra = intent != null ? intent.getStringExtra("gd_ext_json") : null;
        // Malformed extra json is dropped, so callers always get an object they can add to.
        if (extra != null) {
            try {
                // Parsed anew on every call, so callers may change the result without affecting
                // later calls.
                return new JSONObject(extra);
            } catch (Exception ignored) {
            }
        }
        return new JSONObject();
    }

    protected void logEventWithJson(String event, JSONObject extra) {
        // Category and question id are read again on each call, not cached.
        EventLogger.onEvent(this, event, getCategory(), getQuestionId(), 0L, extra);
    }
}
