package com.ss.android.essay.base.model;

import org.json.JSONObject;

/** A user's profile page data; the counts are -1 when the server did not send them. */
public class UserProfile {
    public long userId;
    public String name;
    public String avatarUrl;
    public String description;
    public int score;
    /**
     * The counts default to -1, so "not sent" can be told from a real 0.
     */
    public int essayCount = -1;
    public int commentCount = -1;
    public int repinCount = -1;

    public static UserProfile fromJson(JSONObject json) {
        UserProfile profile = new UserProfile();
        profile.userId = json.optLong("user_id");
        profile.name = json.optString("name");
        profile.avatarUrl = json.optString("avatar_url");
        profile.description = json.optString("description");
        // A missing score becomes 0. Unlike the counts, it has no -1 default.
        profile.score = json.optInt("score");
        // optInt returns the fallback -1 also when the value is not a number.
        profile.essayCount = json.optInt("essay_count", -1);
        profile.commentCount = json.optInt("comment_count", -1);
        profile.repinCount = json.optInt("repin_count", -1);
        return profile;
    }
}
