package com.ss.android.article.share.entity;

/**
 * Mutable holder for one channel in a share list; fields are not checked.
 */
public final class ShareChannel {
    public int index;
    public String label;
    public String summary;
    public int level;
    public boolean enabled;
    public Object payload;

    public int count;
}
