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

    // The panel item: its id (type), icon and label resources, checked state, icon url, extra.
    public int type;
    public int iconRes;
    public int labelRes;
    public boolean selected;
    public String imageUrl;
    public String extra;

    // The media header of a share panel (id 12): the media's name, avatar, a content line and
    // whether the user subscribes to it.
    public String title;
    public String iconUrl;
    public String content;
    public boolean subscribed;
}
