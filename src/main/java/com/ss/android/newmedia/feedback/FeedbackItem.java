/*
 * A plain holder for one feedback message that converts to and from the server's JSON field names.
 * The same shape serves both server responses and the on-device cache.
 */
package com.ss.android.newmedia.feedback;

import org.json.JSONObject;

/**
 * One message of the feedback thread: the user's feedback (type 0) or the team's reply (type 1),
 * with its time (seconds), text and an optional image.
 */
public class FeedbackItem {
    public static final int TYPE_USER = 0;
    public static final int TYPE_REPLY = 1;

    public long id;
    public int type;
    public long timestamp;
    public String content;
    public String avatarUrl;
    public String imageUrl;
    public int imageWidth;
    public int imageHeight;

    public FeedbackItem() {
    }

    /**
     * Missing fields fall back to the opt defaults: 0 for numbers and an empty string for text. An
     * item without "type" therefore counts as TYPE_USER.
     */
    public static FeedbackItem fromJson(JSONObject json) {
        FeedbackItem item = new FeedbackItem();
        item.id = json.optLong("id");
        item.type = json.optInt("type");
        item.timestamp = json.optLong("pub_date");
        item.content = json.optString("content");
        item.avatarUrl = json.optString("avatar_url");
        item.imageUrl = json.optString("image_url");
        item.imageWidth = json.optInt("image_width");
        item.imageHeight = json.optInt("image_height");
        return item;
    }

    /**
     * The keys mirror fromJson, so a round trip restores the item. A null string is not stored by
     * put, and fromJson then reads that field back as an empty string.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("type", type);
            json.put("pub_date", timestamp);
            json.put("content", content);
            json.put("avatar_url", avatarUrl);
            json.put("image_url", imageUrl);
            json.put("image_width", imageWidth);
            json.put("image_height", imageHeight);
        } catch (Exception ignored) {
        }
        // Any exception from put is swallowed, so the caller always gets an object, possibly with
        // fewer keys.
        return json;
    }
}
