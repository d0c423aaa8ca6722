/*
 * Immutable record of where an item sat in a list and when, pairing its ItemIdentity with a
 * position and timestamp.
 */
package com.ss.android.model;

public final class ItemPosition {
    public final int position;
    public final long timestamp;
    public final ItemIdentity itemKey;


    public ItemPosition(ItemIdentity itemKey, int position, long timestamp) {
        this.itemKey = itemKey;
        this.position = position;
        this.timestamp = timestamp;
    }
}
