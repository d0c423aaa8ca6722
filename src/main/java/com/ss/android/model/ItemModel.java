package com.ss.android.model;

/**
 * An item known by its key ("groupId-itemId-...").
 */
public interface ItemModel {
    String getItemKey();
}
