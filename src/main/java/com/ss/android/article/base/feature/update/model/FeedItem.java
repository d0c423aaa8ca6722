/*
 * Base model for feed entries: parseJson fills the common fields and a FeedState of list-related
 * data, while subclasses add their own fields and must supply toJson. The id is fixed at
 * construction and yields the dedup key.
 */
package com.ss.android.article.base.feature.update.model;

import com.ss.android.common.JsonUtils;
import com.ss.android.newmedia.model.DedupItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed 的数据结构。
 */
public abstract class FeedItem implements DedupItem {
    /**
     * Groups an entry's list data (comments, digg users, limits, cursor, reason, cell type) into
     * one object that can be shared or replaced as a whole.
     */
    public static final class FeedState {
        public final List<FeedComment> comments = new ArrayList();
        public int cellType;
        public int commentVisibleCount;
        public final List<FeedUser> diggList = new ArrayList();
        public int diggLimit;
        public long cursor;
        public String reason;

        public FeedState() {
        }
    }

    public FeedState state = new FeedState();
    public long createTime;
    public String content;
    public int type;
    public final long id;
    public String actionDesc;
    public long modifyTime;
    public long refreshTime;
    private String itemKey;
    public int deviceType;
    public String deviceModel;
    public boolean pgcAuthor;
    public FeedUser user;

    public FeedItem(long id) {
        this.id = id;
        itemKey = id > 0 ? String.valueOf(id) : "";
    }

    public boolean parseJson(JSONObject json) {
        state.cursor = json.optLong("cursor");
        state.reason = json.optString("reason");
        // Cell type defaults to 1 when absent, and FeedPost switches on it after this call.
        state.cellType = json.optInt("cell_type", 1);
        createTime = json.optLong("create_time");
        type = json.optInt("type");
        content = json.optString("content");
        actionDesc = json.optString("action_desc");
        deviceType = json.optInt("device_type");
        deviceModel = json.optString("device_model");
        user = FeedUser.fromJson(json.optJSONObject("user"), false);
        modifyTime = json.optLong("modify_time");
        pgcAuthor = JsonUtils.optBoolean(json, "is_pgc_author", false);
        // A missing or non-positive modify_time falls back to create_time, e.g. create_time 1000
        // with no modify_time gives modifyTime 1000.
        if (modifyTime <= 0) {
            modifyTime = createTime;
        }
        // The base parse never fails, so any rejection is left to the subclass.
        return true;
    }

    public abstract JSONObject toJson() throws JSONException;

    @Override
    public String getItemKey() {
        return itemKey;
    }

    @Override
    public boolean skipDedup() {
        return false;
    }
}
