package com.ss.android.essay.base.model;

import org.json.JSONObject;

/** One item of an essay list: its ids, text, the time it sorts by and its list cursor. */
public class EssayItem {
    public long groupId;
    public long itemId;
    public String content;
    public long sortTime;
    public long listCursor;

    public static EssayItem fromJson(JSONObject json) {
        EssayItem item = new EssayItem();
        item.groupId = json.optLong("group_id");
        // When there is no item_id, the group id is used as the item id.
        item.itemId = json.optLong("item_id", item.groupId);
        item.content = json.optString("content");
        // The sort time comes from the "behot_time" field. Missing numbers become 0 and missing
        // content becomes "".
        item.sortTime = json.optLong("behot_time");
        item.listCursor = json.optLong("cursor");
        return item;
    }
}
