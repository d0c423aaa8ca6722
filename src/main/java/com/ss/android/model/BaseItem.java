package com.ss.android.model;

/**
 * The base of the app's feed items.
 */
public abstract class BaseItem extends SpipeItem {
    /**
     * Passes all four values unchanged to SpipeItem.
     */
    public BaseItem(ItemType type, long groupId, long itemId, int aggrType) {
        super(type, groupId, itemId, aggrType);
    }
}
