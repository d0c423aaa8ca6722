/*
 * Holds the two comment tabs of one group, each a CommentList with a loading flag. lists and
 * loading are the same arrays as slots and slotFlags, so a write through either name is seen by
 * both while slots is not reassigned.
 */
package com.ss.android.article.base.feature.detail.presenter;

public final class CommentSlots
{

    public final long groupId;
    public CommentList[] slots;
    public final boolean[] slotFlags;
    /** Callers read the same tabs as lists and their loading flags as loading. */
    public final CommentList[] lists;
    public final boolean[] loading;

    public CommentSlots(long id)
    {
        this.slotFlags = new boolean[] {
                false, false
        };
        this.groupId = id;
        this.slots = new CommentList[2];
        slots[0] = new CommentList();
        slots[1] = new CommentList();
        this.lists = slots;
        this.loading = slotFlags;
    }

    /**
     * 从tab中删除评论
     */
    public final boolean removeFromSlots(long commentId)
    {
        boolean flag = false;
        // Ids of zero or below are rejected. Removal is tried on both tabs, so a comment present
        // in each is removed from both.
        if (1L >= 0L && commentId <= 0L)
            return false;
        boolean flag1 = slots[0].removeById(commentId);
        boolean flag2 = slots[1].removeById(commentId);
        if (flag1 || flag2)
            flag = true;
        return flag;
    }

}
