/*
 * Builds a comment from feed JSON, or returns null when the id or the user is missing, and exposes
 * the id as a dedup key. Nested user objects are parsed through FeedUser.fromJson without
 * requiring a user id.
 */
package com.ss.android.article.base.feature.update.model;

import com.ss.android.common.JsonUtils;
import com.ss.android.newmedia.model.DedupItem;

import org.json.JSONObject;

public final class FeedComment implements DedupItem {
    public long createTime;
    public FeedUser user;
    public FeedUser replyUser;
    public long replyId;
    public int diggCount;
    public boolean userDigg;
    private final String itemKey;
    public final long id;
    public String content;
    public boolean pgcAuthor;

    public FeedComment(long id) {
        this.id = id;
        // Ids of zero or below give an empty key rather than a number.
        itemKey = id > 0 ? String.valueOf(id) : "";
    }

    public static FeedComment fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // A present "id" key wins even when it is zero: {"id":0,"comment_id":7} yields 0 and is
        // rejected below.
        long commentId = json.has("id") ? json.optLong("id") : json.optLong("comment_id");
        if (commentId <= 0) {
            return null;
        }
        FeedComment comment = new FeedComment(commentId);
        comment.createTime = json.optLong("create_time");
        comment.content = json.optString("content");
        comment.user = FeedUser.fromJson(json.optJSONObject("user"), false);
        comment.replyUser = FeedUser.fromJson(json.optJSONObject("reply_user"), false);
        comment.replyId = json.optLong("reply_id");
        comment.diggCount = json.optInt("digg_count", 0);
        comment.userDigg = JsonUtils.optBoolean(json, "user_digg", false);
        comment.pgcAuthor = JsonUtils.optBoolean(json, "is_pgc_author", false);
        // A comment without a user object is dropped, and the counters parsed above are discarded
        // with it.
        if (comment.user != null) {
            return comment;
        }
        return null;
    }

    @Override
    public final String getItemKey() {
        return itemKey;
    }

    @Override
    public final boolean skipDedup() {
        return false;
    }
}
