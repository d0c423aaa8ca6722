package com.ss.android.essay.base.app;

/**
 * A comment or update of the essay message lists: its author, text, counts, and how the user
 * treated it.
 */
public class Comment {
    public long commentId;
    public long itemId;
    public long userId;
    public String userName;
    public String avatarUrl;
    public String description;
    public String content;
    public String title;
    public long createTime;
    public int diggCount;
    public int buryCount;
    public boolean diggedByUser;
    public boolean buriedByUser;
    public boolean newMessage;
    /** The item's title is missing and a stub text stands for it. */
    public boolean useStub;
    /**
     * Only TYPE_PRIMARY and TYPE_SYSTEM have a test. Any other value is neither.
     */
    public int type;
    public boolean deletable;

    public static final int TYPE_PRIMARY = 0;
    public static final int TYPE_SYSTEM = 1;

    public boolean isSystemMessage() {
        return type == TYPE_SYSTEM;
    }

    public boolean isPrimary() {
        return type == TYPE_PRIMARY;
    }

    /**
     * This only reports the deletable flag. Nothing here checks type or user.
     */
    public boolean canDelete() {
        return deletable;
    }
}
