package com.ss.android.newmedia.model;

/**
 * An item of a loaded list that can be told apart from the others by its key; lists merge pages
 * without repeating an item, except items that ask to skip the check.
 */
public interface DedupItem {
    /**
     * Two items with equal keys count as the same item when pages merge.
     */
    String getItemKey();

    boolean skipDedup();
}
