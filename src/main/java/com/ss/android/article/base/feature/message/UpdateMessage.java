/*
 * Feed item for one message or notification entry that adds thread and comment ids and two open
 * urls to the base item fields. fromJson builds it from a server object, and toJson writes it back
 * with the same key names, though forumId is read but not written.
 */
package com.ss.android.article.base.feature.message;

import android.util.Pair;

import com.ss.android.article.base.feature.update.model.FeedItem;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateMessage extends FeedItem {

    /**
     * Inclusive ranges of type codes that the fragment compares against: for example type 105 lies
     * in RANGE_COMMENT because 101 <= 105 <= 110. Types 111 to 120 count as diggs.
     */
    public static final Pair<Integer, Integer> RANGE_FIRST = new Pair<>(41, 100);
    public static final Pair<Integer, Integer> RANGE_COMMENT = new Pair<>(101, 110);
    public static final Pair<Integer, Integer> RANGE_DIGG = new Pair<>(111, 120);
    public long dongtaiCommentId;
    public long dongtaiId;
    public long forumId;
    public String openUrl;
    public String extraOpenUrl;

    private UpdateMessage(final long id) {
        super(id);
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        final JSONObject res = new JSONObject();
        res.put("id", id);
        res.put("type", type);
        res.put("content", content);
        if (user != null) {
            res.put("user", user.toJson());
        }
        res.put("dongtai_id", dongtaiId);
        res.put("dongtai_comment_id", dongtaiCommentId);
        res.put("action_desc", actionDesc);
        res.put("open_url", openUrl);
        res.put("extra_open_url", extraOpenUrl);
        return res;
    }

    @Override
    public final boolean parseJson(JSONObject obj) {
        // Base fields such as id, type, content, user and state come from super.parseJson. Missing
        // numeric keys become 0 through optLong.
        super.parseJson(obj);
        dongtaiId = obj.optLong("dongtai_id");
        forumId = obj.optLong("forum_id");
        dongtaiCommentId = obj.optLong("dongtai_comment_id");
        openUrl = obj.optString("open_url");
        extraOpenUrl = obj.optString("extra_open_url");
        return true;
    }

    /**
     * Returns null for a null object or when "id" is missing or not positive. optLong gives 0 for
     * a missing key, so such objects are dropped before any parsing.
     */
    public static UpdateMessage fromJson(final JSONObject obj) {
        UpdateMessage bean = null;
        if (obj != null) {
            final long _id = obj.optLong("id");
            if (_id > 0) {
                bean = new UpdateMessage(_id);
                if (!bean.parseJson(obj)) {
                    bean = null;
                }
            }
        }
        return bean;
    }
}
