package com.ss.android.model.like;

/**
 * The like state of an item, posted when the user likes or unlikes it.
 */
public class LikeInfo {
    /**
     * Integer.MIN_VALUE means not set, so it can be told apart from a real 0.
     */
    public int liked = Integer.MIN_VALUE;
    public int likeCount = Integer.MIN_VALUE;
}
