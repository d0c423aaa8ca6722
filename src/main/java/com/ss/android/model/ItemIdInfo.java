package com.ss.android.model;

/**
 * The ids of an item: group id, item id and aggregation type.
 */
public class ItemIdInfo extends ItemIdentity {
    public final int aggrType;

    public ItemIdInfo(long groupId, long itemId, int aggrType) {
        super(groupId, itemId, aggrType);
        this.aggrType = aggrType;
    }
}
