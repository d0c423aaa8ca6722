/*
 * Identifies a feed item by group id, item id and type, and serves as a DedupItem whose key
 * prefers the item id; Article overrides that key.
 */
package com.ss.android.model;

import com.ss.android.newmedia.model.DedupItem;

public class ItemIdentity implements DedupItem {
    public final long groupId;
    public final long itemId;
    public final int itemType;
    /** The aggregation type: what the third constructor argument is, under the name callers read. */
    public final int aggrType;
    public ItemIdentity(long groupId, long itemId, int itemType) {
        this.groupId = groupId;
        this.itemId = itemId;
        this.itemType = itemType;
        this.aggrType = itemType;
    }
    /**
     * Group-only identity: the item id and both type fields are 0, so getItemKey falls back to the
     * "g_" form.
     */
    public ItemIdentity(long groupId) {
        this.groupId = groupId;
        itemId = 0L;
        itemType = 0;
        aggrType = 0;
    }

    @Override
    public String getItemKey() {
        String key;
        // itemId 7 gives "i_7"; itemId 0 with groupId 42 gives "g_42".
        if (itemId > 0L) {
            key = "i_" + itemId;
        } else {
            key = "g_" + groupId;
        }

        return key;
    }

    @Override
    public boolean skipDedup() {
        return false;
    }

}
