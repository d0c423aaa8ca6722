package com.ss.android.model;

/**
 * An item of the app's feeds and detail pages (article, answer, post) with its stats.
 */
public abstract class SpipeItem extends Article {
    public boolean userRepin;

    public SpipeItem(ItemType type, long groupId, long itemId, int aggrType) {
        super(type, groupId, itemId, aggrType);
    }

    /** The like state of an item, posted when it changes. */
    public static final class ItemStatus {
        /**
         * Both start at Integer.MIN_VALUE, so a field left unset can be told apart from a real 0.
         */
        public int likeState = Integer.MIN_VALUE;
        public int likeCount = Integer.MIN_VALUE;
    }
}
